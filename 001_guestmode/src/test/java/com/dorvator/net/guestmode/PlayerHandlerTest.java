/*
 * Runs the shared BothPartsRules against part one's Main and adds cases of this part alone. These
 * cover the game mode and greeting on join, console join commands, block damage and hits on other
 * entities. They also cover the Interact, AggressiveEntityDamage and GuestsCanDie switches, and
 * how BlockedWorlds picks protected worlds. A guest here is a player without guestmode.play in a
 * protected world.
 */
package com.dorvator.net.guestmode;

import static org.bukkit.entity.EntityType.*;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.ENTITY_ATTACK;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.FALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.junit.Test;

public class PlayerHandlerTest extends BothPartsRules {
	@Test
	public void aGuestGetsTheGameModeAtOnceAndTheGreetingInItsLanguageAfter60Ticks() throws Exception {
		start();
		Player gast = server.join("Gast", "world", "de_de");
		Player stranger = server.join("Stranger", "world", "fr_fr");
		assertEquals(GameMode.ADVENTURE, gast.getGameMode());
		// Nothing comes after 59 ticks and both lines arrive at tick 60; the fr_fr player gets the
		// English lines, so a locale without its own texts falls back to English.
		server.tick(59);
		assertTrue(gast.messages.isEmpty());
		server.tick(1);
		assertEquals(Arrays.asList("\u00a76Willkommen! \u00a77Du bist hier Gast.", "\u00a77Du kannst dich umsehen, aber nicht bauen oder kämpfen."),
				gast.messages);
		assertEquals(Arrays.asList("\u00a76Welcome! \u00a77You are a guest here.", "\u00a77You can look around, but not build or fight."),
				stranger.messages);
	}

	@Test
	public void aMemberGetsTheDefaultGameModeAndNoGreeting() throws Exception {
		start();
		// This is set after start but before the member joins, so the join reads the server
		// default at that moment.
		server.setDefaultGameMode(GameMode.CREATIVE);
		Player member = member();
		server.tick(60);
		assertEquals(GameMode.CREATIVE, member.getGameMode());
		assertTrue(member.messages.isEmpty());
	}

	@Test
	public void commandsOnJoinRunAsTheConsoleWithTheName() throws Exception {
		start("CommandsOnJoin: []", "CommandsOnJoin: [say hi <Player>]");
		guest();
		server.tick(60);
		// With the default RunCommandsAs the command runs on the console, and <Player> becomes the
		// name.
		assertEquals("Unknown command: say hi Guest", last(server.getConsoleSender().messages));
	}

	@Test
	public void damagingBlocksIsCancelledWithTheMessageAndParticlesAboveTheBlock() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new BlockDamageEvent(block(Material.STONE), guest)));
		assertEquals(Arrays.asList(BLOCKED), guest.messages);
		assertEquals(Arrays.asList(PARTICLES), guest.particles);
	}

	@Test
	public void hitsOnMonstersAnimalsVillagersAndPlayersAreCancelledWithoutAMessageForPlayers() throws Exception {
		start();
		Player guest = guest();
		for (EntityType type : new EntityType[] {ZOMBIE, PIG, VILLAGER}) {
			assertTrue(cancelled(new EntityDamageByEntityEvent(guest, entity(type), ENTITY_ATTACK)));
		}
		assertTrue(cancelled(new EntityDamageByEntityEvent(guest, member(), ENTITY_ATTACK)));
		// Four hits are cancelled but only three messages come, because the hit on a member is
		// stopped in silence.
		assertEquals(Collections.nCopies(3, BLOCKED), guest.messages);
	}

	@Test
	public void withTheirSwitchesOffHitsAndHarmPass() throws Exception {
		start("AggressiveEntityDamage: true", "AggressiveEntityDamage: false", "GuestsCanDie: false", "GuestsCanDie: true");
		Player guest = guest();
		// With AggressiveEntityDamage off the zombie may be hit, but the pig stays protected; with
		// the GuestsCanDie edit, both the hit on a member and the guest's fall damage get through.
		assertFalse(cancelled(new EntityDamageByEntityEvent(guest, entity(ZOMBIE), ENTITY_ATTACK)));
		assertTrue(cancelled(new EntityDamageByEntityEvent(guest, entity(PIG), ENTITY_ATTACK)));
		assertFalse(cancelled(new EntityDamageByEntityEvent(guest, member(), ENTITY_ATTACK)));
		assertFalse(cancelled(new EntityDamageEvent(guest, FALL)));
	}

	@Test
	public void usingEntitiesFallsUnderInteractAndDestroyingThemUnderEntityDamage() throws Exception {
		start("Interact: true", "Interact: false");
		Player guest = guest();
		assertFalse(cancelled(new PlayerInteractEntityEvent(guest, entity(VILLAGER))));
		assertFalse(cancelled(new PlayerArmorStandManipulateEvent(guest, entity(ARMOR_STAND))));
		assertFalse(cancelled(new VehicleEnterEvent(entity(MINECART), guest)));
		// With Interact off, using entities is allowed, but damaging a vehicle and breaking a
		// painting are still cancelled, as they fall under entity damage.
		assertTrue(cancelled(new VehicleDamageEvent(entity(MINECART), guest)));
		assertTrue(cancelled(new HangingBreakByEntityEvent(entity(PAINTING), guest)));
	}

	@Test
	public void membersAndGuestsInUnprotectedWorldsAreLeftAlone() throws Exception {
		start();
		Player[] players = {member(), server.join("Traveller", "nether", "en_us")};
		for (Player player : players) {
			// Each block lies at spot in world, a protected world, yet nothing is cancelled for
			// the traveller in nether, so it is the player's world that decides.
			assertFalse(cancelled(new BlockPlaceEvent(block(Material.STONE), player)));
			assertFalse(cancelled(new EntityDamageByEntityEvent(player, entity(ZOMBIE), ENTITY_ATTACK)));
			assertFalse(cancelled(new EntityDamageEvent(player, FALL)));
			assertFalse(cancelled(new InventoryOpenEvent(player)));
		}
		server.tick(60);
		// A guest outside the listed worlds gets no greeting after 60 ticks either.
		assertTrue(players[1].messages.isEmpty());
	}

	@Test
	public void anEmptyBlockedWorldsProtectsEveryWorld() throws Exception {
		// With an empty list the nether guest is now protected, and gmworld agrees.
		start("BlockedWorlds:\n  - world", "BlockedWorlds: []");
		Player guest = server.join("Guest", "nether", "en_us", "guestmode.worldinfo");
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		guest.performCommand("gmworld");
		assertEquals("\u00a7f[GuestMode v1.0] \u00a7aYour World is protected. :)", last(guest.messages));
	}
}
