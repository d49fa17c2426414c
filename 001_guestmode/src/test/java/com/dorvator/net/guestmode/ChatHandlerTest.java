/*
 * Checks how a guest's chat and commands are filtered. Only commands on AllowedCommands get
 * through, and an empty list lets every command through. GuestsCanChat false silences a guest's
 * chat while members pass untouched.
 */
package com.dorvator.net.guestmode;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.bukkit.entity.Player;
import org.junit.Test;

public class ChatHandlerTest extends GuestModeServer {
	@Test
	public void aGuestMayUseOnlyTheAllowedCommands() throws Exception {
		start();
		Player guest = guest();
		guest.chat("/gamemode creative");
		guest.chat("/sp");
		guest.chat("/spawn");
		// /sp is refused although spawn begins with it, while /SPAWN home passes, so the first
		// word is matched whole and without regard to case.
		guest.chat("/SPAWN home");
		assertEquals(Arrays.asList(BLOCKED, BLOCKED, "Unknown command: spawn", "Unknown command: SPAWN home"), guest.messages);
	}

	@Test
	public void anEmptyAllowedCommandsListAllowsEveryCommand() throws Exception {
		start("AllowedCommands:\n  - help\n  - rules\n  - spawn", "AllowedCommands: []");
		Player guest = guest();
		guest.chat("/gamemode creative");
		assertEquals(Arrays.asList("Unknown command: gamemode creative"), guest.messages);
	}

	@Test
	public void withoutGuestsCanChatGuestsAreSilencedButMembersAreNeverStopped() throws Exception {
		start("GuestsCanChat: true", "GuestsCanChat: false");
		Player member = member();
		guest().chat("Hello!");
		member.chat("Hi!");
		member.chat("/gamemode creative");
		assertEquals("<Member> Hi!", last(server.getConsoleSender().messages));
		assertEquals(Arrays.asList("Unknown command: gamemode creative"), member.messages);
	}
}
