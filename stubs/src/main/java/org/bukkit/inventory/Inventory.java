// Stand-in for the Bukkit API: an inventory, held by an InventoryHolder.
package org.bukkit.inventory;

public interface Inventory {
	InventoryHolder getHolder();
}
