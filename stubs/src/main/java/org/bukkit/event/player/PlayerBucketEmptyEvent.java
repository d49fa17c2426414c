// Stand-in for the Bukkit API: a player empties a bucket.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class PlayerBucketEmptyEvent extends PlayerEvent {
	private final Block blockClicked;

	public PlayerBucketEmptyEvent(Player player, Block blockClicked) {
		super(player);
		this.blockClicked = blockClicked;
	}

	public Block getBlockClicked() {
		return blockClicked;
	}
}
