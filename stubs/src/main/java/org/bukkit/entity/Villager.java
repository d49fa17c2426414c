// Stand-in for the Bukkit API: a villager.
package org.bukkit.entity;

import org.bukkit.Location;

public class Villager extends Entity {
	public Villager(EntityType type, Location location) {
		super(type, location);
	}
}
