// Stand-in for the Bukkit API: an item moves from one inventory to another.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryMoveItemEvent extends Event {
	private final Inventory initiator;

	public InventoryMoveItemEvent(Inventory initiator) {
		this.initiator = initiator;
	}

	public Inventory getInitiator() {
		return initiator;
	}
}
