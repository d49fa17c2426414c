/*
 * Runs the shared BothPartsRules against part two's Main and adds this part's own cases. These
 * cover the delayed greeting and console commands, which worlds BlockedWorlds protects, and what
 * stays blocked after the broad switches are turned off. Hits are judged by the type of entity
 * hit, so each switch frees only its own types.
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
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.junit.Test;

public class PlayerHandlerTest extends BothPartsRules {
	@Test
	public void aGuestGetsTheGameModeAtOnceThenTheGreetingAndTheConsoleCommandsAfter60Ticks() throws Exception {
		start("CommandsOnJoin: []", "CommandsOnJoin: [say hi <Player>]");
		Player guest = guest();
		assertEquals(GameMode.ADVENTURE, guest.getGameMode());
		// The game mode changes at once, but the greeting and the console command come only at
		// tick 60, not 59.
		server.tick(59);
		assertTrue(guest.messages.isEmpty());
		server.tick(1);
		assertEquals(Arrays.asList("\u00a76Welcome! \u00a77You are a guest here.", "\u00a77You can look around, but not build or fight."),
				guest.messages);
		assertEquals("Unknown command: say hi Guest", last(server.getConsoleSender().messages));
	}

	@Test
	public void aListOfWorldsProtectsOnlyTheWorldsItNames() throws Exception {
		start();
		Player traveller = server.join("Traveller", "nether", "en_us");
		assertFalse(cancelled(new BlockPlaceEvent(block(Material.STONE), traveller)));
		// Nether is not on the shipped list, so the traveller can build and gets no greeting.
		server.tick(60);
		assertTrue(traveller.messages.isEmpty());
	}

	@Test
	public void anEmptyBlockedWorldsProtectsEveryWorld() throws Exception {
		start("BlockedWorlds:\n  - world", "BlockedWorlds: []");
		// With the list empty, the nether traveller is protected like any guest.
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), server.join("Traveller", "nether", "en_us"))));
	}

	@Test
	public void withoutThemOnlyTheExtraBlockedMaterialsAreKeptFromGuests() throws Exception {
		// With both broad switches off, only the materials listed for each action stay blocked.
		start("BlockPlacement: true", "BlockPlacement: false", "BlockBreak: true", "BlockBreak: false");
		Player guest = guest();
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.TNT), guest)));
		assertFalse(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		assertTrue(cancelled(new BlockBreakEvent(block(Material.CHEST), guest)));
		assertTrue(cancelled(new BlockBreakEvent(block(Material.LEGACY_CHEST), guest)));
		// TNT is kept from placing but not from breaking, and chest, legacy form included, from
		// breaking only: three refusals, three messages.
		assertFalse(cancelled(new BlockBreakEvent(block(Material.TNT), guest)));
		assertEquals(Collections.nCopies(3, BLOCKED), guest.messages);
	}

	@Test
	public void hitsAreJudgedByEntityTypeAndHitsOnPlayersShowNoMessage() throws Exception {
		start();
		Player guest = guest();
		for (EntityType type : new EntityType[] {BOAT, ZOMBIE, PIG, DROPPED_ITEM}) {
			assertTrue(cancelled(new EntityDamageByEntityEvent(guest, entity(type), ENTITY_ATTACK)));
		}
		assertTrue(cancelled(new EntityDamageByEntityEvent(guest, member(), ENTITY_ATTACK)));
		assertEquals(Collections.nCopies(4, BLOCKED), guest.messages);
		// Five hits give four messages but five particle records, because the hit on a member is
		// silent yet still shows particles.
		assertEquals(5, guest.particles.size());
	}

	@Test
	public void withTheirSwitchesOffOnlyOtherTypesStayProtected() throws Exception {
		start("BlockBreak: true", "BlockBreak: false", "AggressiveEntityDamage: true", "AggressiveEntityDamage: false",
				"PassiveEntityDamage: true", "PassiveEntityDamage: false", "GuestsCanDie: false", "GuestsCanDie: true",
				"BlockInteract: true", "BlockInteract: false");
		Player guest = guest();
		for (EntityType type : new EntityType[] {BOAT, ZOMBIE, PIG}) {
			assertFalse(cancelled(new EntityDamageByEntityEvent(guest, entity(type), ENTITY_ATTACK)));
		}
		// None of these switches covers the dropped item's type, so its hit is still cancelled.
		assertTrue(cancelled(new EntityDamageByEntityEvent(guest, entity(DROPPED_ITEM), ENTITY_ATTACK)));
		assertFalse(cancelled(new EntityDamageByEntityEvent(guest, member(), ENTITY_ATTACK)));
		assertFalse(cancelled(new EntityDamageEvent(guest, FALL)));
		// With these switches off, using and harming all the entities below pass, vehicle damage
		// and the painting included.
		assertFalse(cancelled(new PlayerInteractEntityEvent(guest, entity(VILLAGER))));
		assertFalse(cancelled(new PlayerArmorStandManipulateEvent(guest, entity(ARMOR_STAND))));
		assertFalse(cancelled(new VehicleEnterEvent(entity(MINECART), guest)));
		assertFalse(cancelled(new VehicleDamageEvent(entity(MINECART), guest)));
		assertFalse(cancelled(new HangingBreakByEntityEvent(entity(PAINTING), guest)));
	}
}
