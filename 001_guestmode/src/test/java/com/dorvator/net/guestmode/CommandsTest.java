/*
 * Drives the plugin's commands gminf, gmworld, unguest and reload, from players with and without
 * the matching guestmode permissions and from the console. Answers are read back from each
 * sender's messages. Commands the plugin dispatches onward come back as an Unknown command reply,
 * which shows both their text and who ran them.
 */
package com.dorvator.net.guestmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.junit.Test;

public class CommandsTest extends GuestModeServer {
	/**
	 * The shipped unguest command after its <Player> placeholder takes the name Guest; the UUID
	 * test swaps that placeholder in the config and the name here to match.
	 */
	private static final String LP = "lp user Guest permission set guestmode.play true";

	@Test
	public void gminfShowsTheCreditsOnlyWithThePermission() throws Exception {
		start();
		Player admin = server.join("Admin", "world", "en_us", "guestmode.play", "guestmode.info");
		Player member = member();
		admin.chat("/gminf");
		member.chat("/gminf");
		assertEquals(Arrays.asList("\u00a7f[GuestMode v1.0] \u00a7aPlugin erstellt und verwaltet durch Example Studio < https://www.example-studio.example >"),
				admin.messages);
		// The refusal is in German even though the member joined with en_us.
		assertEquals(Arrays.asList("\u00a7f[GuestMode v1.0] \u00a7cDu hast keine Berechtigung für diesen Command. D:"), member.messages);
	}

	@Test
	public void gmworldTellsWhetherBlockedWorldsNamesTheWorldInAnyCaseToPlayersWithThePermission() throws Exception {
		start();
		// A stands in World, which the shipped list names as world, so the match ignores case; B
		// is in nether, which the list does not name; C lacks guestmode.worldinfo.
		Player[] players = {server.join("A", "World", "en_us", "guestmode.worldinfo"),
				server.join("B", "nether", "en_us", "guestmode.worldinfo"), server.join("C", "world", "en_us")};
		for (Player player : players) {
			player.performCommand("gmworld");
		}
		assertEquals("\u00a7f[GuestMode v1.0] \u00a7aYour World is protected. :)", players[0].messages.get(0));
		assertEquals("\u00a7f[GuestMode v1.0] \u00a7cYour World is unprotected! Make sure it's correctly set under 'BlockedWorlds' in config.yml",
				players[1].messages.get(0));
		assertEquals("\u00a7f[GuestMode v1.0] \u00a7cYou have no permission for this command.", players[2].messages.get(0));
	}

	@Test
	public void unguestRefusesNoNameAnOfflineNameAMemberAndASenderWithoutThePermission() throws Exception {
		start();
		Player admin = server.join("Admin", "world", "en_us", "guestmode.play", "guestmode.unguest");
		Player member = member();
		guest();
		admin.chat("/unguest");
		admin.chat("/unguest Nobody");
		admin.chat("/unguest Member");
		member.chat("/unguest Guest");
		// Three refusals in order: no name given, no online player by that name, and a player who
		// already holds guestmode.play.
		assertEquals(Arrays.asList("\u00a7r[GuestMode] \u00a7cYou forgot to add a User to unguest. Use /unguest <Name> to unguest a Player!",
				"\u00a7r[GuestMode] \u00a7cThis Player is currently not logged in and therefore cannot unguested!",
				"\u00a7r[GuestMode] \u00a7cThis Player is already unguested!"), admin.messages);
		assertEquals(Arrays.asList("\u00a7cYou have no permission for this command."), member.messages);
		// Only the enable message is on the console, so none of the four attempts dispatched the
		// unguest command.
		assertEquals(1, server.getConsoleSender().messages.size());
	}

	@Test
	public void unguestAnswersInTheSendersLanguageAndRunsTheCommandsAsTheConsole() throws Exception {
		start();
		Player admin = server.join("Admin", "world", "de_de", "guestmode.play", "guestmode.unguest");
		guest();
		admin.chat("/unguest Guest");
		// The de_de sender gets the German text, and the dispatched command answers on the
		// console, which ran it.
		assertEquals(Arrays.asList("\u00a7aGuest ist kein Gast mehr."), admin.messages);
		assertEquals("Unknown command: " + LP, last(server.getConsoleSender().messages));
	}

	@Test
	public void unguestRunsTheCommandsAsThePlayerWithTheUuid() throws Exception {
		start("RunCommandsAs: console", "RunCommandsAs: player", "<Player> permission", "<UUID> permission");
		Player admin = server.join("Admin", "world", "en_us", "guestmode.play", "guestmode.unguest");
		Player guest = guest();
		admin.chat("/unguest Guest");
		// The reply to the dispatched command lands with the admin who sent /unguest, and the name
		// in it has become the guest's UUID.
		assertEquals(Arrays.asList("\u00a7aGuest is no longer a guest.", "Unknown command: " + LP.replace("Guest", guest.getUniqueId().toString())),
				admin.messages);
	}

	@Test
	public void unguestFromTheConsoleAnswersInTheDefaultLanguage() throws Exception {
		start("DisallowMultipleUnguest: true", "DisallowMultipleUnguest: false");
		// No Guest has joined, yet with DisallowMultipleUnguest set to false the name is accepted.
		server.dispatchCommand(server.getConsoleSender(), "unguest Guest");
		List<String> console = server.getConsoleSender().messages;
		// subList skips the enable message at index 0; the console gets the English text.
		assertEquals(Arrays.asList("\u00a7aGuest is no longer a guest.", "Unknown command: " + LP), console.subList(1, console.size()));
	}

	@Test
	public void reloadTakesTheEditedConfigWithoutDoublingTheListeners() throws Exception {
		start();
		Player admin = server.join("Admin", "world", "en_us", "guestmode.play", "guestmode.reload");
		writeConfig("BlockBreak: true", "BlockBreak: false");
		admin.chat("/reload");
		assertEquals(Arrays.asList("\u00a7f[GuestMode v1.0] \u00a7aConfig and Plugin reloaded. Your changes should take effect!"), admin.messages);
		Player guest = guest();
		// Break now passes and place is still cancelled with exactly one message; listeners
		// registered twice would answer the place event twice.
		assertFalse(cancelled(new BlockBreakEvent(block(Material.STONE), guest)));
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		assertEquals(Arrays.asList(BLOCKED), guest.messages);
	}

	@Test
	public void reloadNeedsThePermission() throws Exception {
		start();
		Player member = member();
		member.chat("/reload");
		assertEquals(Arrays.asList("\u00a7f[GuestMode v1.0] \u00a7c\u00a7cYou have no permission for this command."), member.messages);
	}
}
