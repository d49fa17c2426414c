// Stand-in for the Bukkit API: a player takes or puts an item on an armor stand.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class PlayerArmorStandManipulateEvent extends PlayerEvent {
	private final Entity rightClicked;

	public PlayerArmorStandManipulateEvent(Player player, Entity rightClicked) {
		super(player);
		this.rightClicked = rightClicked;
	}

	public Entity getRightClicked() {
		return rightClicked;
	}
}
