// Stand-in for the Bukkit API: an event of a player at a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public abstract class BlockEvent extends PlayerEvent {
	private final Block block;

	public BlockEvent(Block block, Player player) {
		super(player);
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}
}
