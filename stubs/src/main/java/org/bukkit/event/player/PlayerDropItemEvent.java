// Stand-in for the Bukkit API: a player drops an item.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerDropItemEvent extends PlayerEvent {
	private final Entity itemDrop;

	public PlayerDropItemEvent(Player player, Entity itemDrop) {
		super(player);
		this.itemDrop = itemDrop;
	}

	public Entity getItemDrop() {
		return itemDrop;
	}
}
