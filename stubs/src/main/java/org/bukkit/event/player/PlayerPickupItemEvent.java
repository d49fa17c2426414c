// Stand-in for the Bukkit API: a player picks up an item.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerPickupItemEvent extends PlayerEvent {
	private final Entity item;

	public PlayerPickupItemEvent(Player player, Entity item) {
		super(player);
		this.item = item;
	}

	public Entity getItem() {
		return item;
	}
}
