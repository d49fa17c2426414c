// Stand-in for the Bukkit API: an entity breaks a hanging entity.
package org.bukkit.event.hanging;

import org.bukkit.entity.Entity;
import org.bukkit.event.entity.EntityEvent;

public class HangingBreakByEntityEvent extends EntityEvent {
	private final Entity remover;

	public HangingBreakByEntityEvent(Entity entity, Entity remover) {
		super(entity);
		this.remover = remover;
	}

	public Entity getRemover() {
		return remover;
	}
}
