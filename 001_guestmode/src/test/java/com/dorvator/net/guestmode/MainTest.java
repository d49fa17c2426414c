/*
 * Checks the plugin's enable and disable cycle. The first enable writes config.yml and
 * messages.yml and registers the commands and listeners. A later enable reads a config edited
 * while the plugin was disabled, and disabling removes the listeners so guests act freely.
 */
package com.dorvator.net.guestmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.Test;

public class MainTest extends GuestModeServer {
	@Test
	public void firstEnableWritesTheFilesAndRegistersCommandsAndListeners() throws Exception {
		start();
		assertTrue(new File(folder.getRoot(), "GuestMode/config.yml").isFile());
		assertTrue(new File(folder.getRoot(), "GuestMode/messages.yml").isFile());
		for (String command : new String[] {"gminf", "gmworld", "reload", "unguest"}) {
			server.dispatchCommand(server.getConsoleSender(), command);
		}
		// From the console, gminf, gmworld and reload answer that only players may use them, while
		// unguest with no name gives its usual missing-name text.
		assertEquals(Arrays.asList("\u00a77[GuestMode v1.0] \u00a7aGuestMode is enabled.", "Only Players can use this Command",
				"Only Players can use this Command", "Only Players can use this Command",
				"\u00a7r[GuestMode] \u00a7cYou forgot to add a User to unguest. Use /unguest <Name> to unguest a Player!"),
				server.getConsoleSender().messages);
		Player guest = guest();
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		guest.chat("/gamemode creative");
		// One BLOCKED comes from the cancelled place and one from the refused command.
		assertEquals(Arrays.asList(BLOCKED, BLOCKED), guest.messages);
	}

	@Test
	public void aSecondEnableReadsTheEditedConfig() throws Exception {
		start();
		server.disablePlugin(plugin);
		writeConfig("BlockBreak: true", "BlockBreak: false");
		server.enablePlugin(plugin);
		assertFalse(cancelled(new BlockBreakEvent(block(Material.STONE), guest())));
	}

	@Test
	public void disablingSaysGoodbyeAndRemovesTheListeners() throws Exception {
		start();
		server.disablePlugin(plugin);
		assertTrue(server.getConsoleSender().messages.contains("\u00a77[GuestMode v1.0] \u00a76Bye! Have a great time. :)"));
		Player guest = guest();
		assertFalse(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		guest.chat("/gamemode creative");
		// The command reaches the server unfiltered, so the chat listener is gone too.
		assertEquals(Arrays.asList("Unknown command: gamemode creative"), guest.messages);
	}
}
