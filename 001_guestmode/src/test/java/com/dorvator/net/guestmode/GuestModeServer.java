/*
 * Gives every test its own plugins folder, a fresh Server and a Main that is loaded and enabled.
 * Tests then join players, build blocks and entities at spot, and fire events through cancelled().
 * Its result is the event's cancelled flag after all listeners have run.
 */
package com.dorvator.net.guestmode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the part's own Main on the stand-in server, as a server loads it, in a new plugins folder. */
public abstract class GuestModeServer {
	protected static final String BLOCKED = "\u00a7cGuests may not do that.";
	/**
	 * 10.5, 65, -2.5 is the centre of the block at spot (10, 64, -3), one block up, with count 5.
	 */
	protected static final String PARTICLES = "VILLAGER_ANGRY 10.5 65.0 -2.5 5";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected Server server;
	protected Main plugin;
	protected Location spot;

	/** Starts with the shipped config.yml, in which each pair of texts is replaced, written first when given. */
	protected void start(String... edits) throws Exception {
		server = new Server(folder.getRoot());
		spot = new Location(server.getWorld("world"), 10, 64, -3);
		if (edits.length > 0) {
			writeConfig(edits);
		}
		plugin = server.loadPlugin(Main.class);
		server.enablePlugin(plugin);
	}

	protected void writeConfig(String... edits) throws Exception {
		String config = new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), StandardCharsets.UTF_8);
		// Plain String.replace runs on each pair, so every occurrence changes, a missing text
		// changes nothing, and an odd count of edits throws ArrayIndexOutOfBoundsException. Each
		// call starts again from the shipped file, so edits from an earlier call are lost.
		for (int i = 0; i < edits.length; i += 2) {
			config = config.replace(edits[i], edits[i + 1]);
		}
		File file = new File(folder.getRoot(), "GuestMode/config.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
	}

	protected Player guest() {
		// With no permissions this player is a guest; member() differs only by guestmode.play.
		return server.join("Guest", "world", "en_us");
	}

	protected Player member() {
		return server.join("Member", "world", "en_us", "guestmode.play");
	}

	protected Block block(Material type) {
		return new Block(type, spot);
	}

	protected Entity entity(EntityType type) {
		return spot.getWorld().spawnEntity(spot, type);
	}

	protected static String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}

	protected boolean cancelled(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}
}
