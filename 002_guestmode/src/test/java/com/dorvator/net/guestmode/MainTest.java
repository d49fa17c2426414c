/*
 * Checks part two's enable cycle. A config whose config-version is too low makes the plugin warn,
 * disable itself and register nothing. A current config writes both files and brings part one's
 * commands and chat rules with it. A disable and re-enable with an edited config shows the
 * listeners leave and return with the new settings.
 */
package com.dorvator.net.guestmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.Test;

public class MainTest extends GuestModeServer {
	@Test
	public void anOutdatedConfigWarnsAndRegistersNoCommandOrListener() throws Exception {
		start("config-version: 1", "config-version: 0");
		List<String> console = server.getConsoleSender().messages;
		assertEquals(Arrays.asList("\u00a77[GuestMode v1.0] \u00a7cYOUR GUESTMODE CONFIG IS OUTDATED. Please regenerate the config.yml!",
				"\u00a77[GuestMode v1.0] \u00a76Bye! Have a great time. :)"), console);
		server.dispatchCommand(server.getConsoleSender(), "gminf");
		// The console's last line is its own /gminf with no answer from the plugin, so the command
		// was never registered.
		assertEquals("/gminf", last(console));
		Player guest = guest();
		assertFalse(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		guest.chat("/gamemode creative");
		assertEquals(Arrays.asList("Unknown command: gamemode creative"), guest.messages);
	}

	@Test
	public void theFirstEnableWritesTheFilesAndPartOnesCommandsAndChatRulesAnswer() throws Exception {
		start();
		assertTrue(new File(folder.getRoot(), "GuestMode/config.yml").isFile());
		assertTrue(new File(folder.getRoot(), "GuestMode/messages.yml").isFile());
		// A current config gives only the enabled line, with no warning.
		assertEquals(Arrays.asList("\u00a77[GuestMode v1.0] \u00a7aGuestMode is enabled."), server.getConsoleSender().messages);
		Player admin = server.join("Admin", "World", "en_us", "guestmode.play", "guestmode.worldinfo");
		admin.chat("/gmworld");
		assertEquals(Arrays.asList("\u00a7f[GuestMode v1.0] \u00a7aYour World is protected. :)"), admin.messages);
		Player guest = guest();
		guest.chat("/gamemode creative");
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		assertEquals(Arrays.asList(BLOCKED, BLOCKED), guest.messages);
	}

	@Test
	public void aSecondEnableReadsTheEditedConfigAndDisablingRemovesTheListeners() throws Exception {
		start();
		server.disablePlugin(plugin);
		assertEquals("\u00a77[GuestMode v1.0] \u00a76Bye! Have a great time. :)", last(server.getConsoleSender().messages));
		assertFalse(cancelled(new BlockPlaceEvent(block(Material.STONE), guest())));
		writeConfig("BlockBreak: true", "BlockBreak: false");
		server.enablePlugin(plugin);
		// The guest joined while the plugin was off and is fetched by name; the re-enabled
		// listeners still treat it as a guest.
		assertFalse(cancelled(new BlockBreakEvent(block(Material.STONE), server.getPlayer("Guest"))));
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), server.getPlayer("Guest"))));
	}
}
