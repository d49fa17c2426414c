// Stand-in for the Bukkit API: a vehicle is damaged.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class VehicleDamageEvent extends Event {
	private final Entity vehicle;
	private final Entity attacker;

	public VehicleDamageEvent(Entity vehicle, Entity attacker) {
		this.vehicle = vehicle;
		this.attacker = attacker;
	}

	public Entity getVehicle() {
		return vehicle;
	}

	public Entity getAttacker() {
		return attacker;
	}
}
