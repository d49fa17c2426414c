// Stand-in for the Bukkit API: a world by name, with its spawn; it makes entities but simulates nothing.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
	private final String name;
	private final Location spawn = new Location(this, 0, 64, 0);

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	/** Makes an entity of the class that its type names, so a zombie is a Monster and a pig an Animals. */
	public Entity spawnEntity(Location location, EntityType type) {
		try {
			return type.getEntityClass().getConstructor(EntityType.class, Location.class).newInstance(type, location);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Cannot spawn " + type, e);
		}
	}
}
