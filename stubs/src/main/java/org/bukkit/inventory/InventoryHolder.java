// Stand-in for the Bukkit API: whatever holds an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
