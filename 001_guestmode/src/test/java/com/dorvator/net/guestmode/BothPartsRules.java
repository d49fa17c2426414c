/*
 * Runs the guest rules that both parts share as JUnit tests, which each part's PlayerHandlerTest
 * inherits. Each test starts the plugin, joins a guest and fires Bukkit events through
 * cancelled(). It then checks the cancelled flag, the texts in guest.messages and the particle
 * records in guest.particles. Both lists collect over the whole test, so the expected counts add
 * up every event fired, and a silent cancellation shows as a missing message.
 */
package com.dorvator.net.guestmode;

import static org.bukkit.entity.EntityType.*;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.ENTITY_ATTACK;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.FALL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.junit.Test;

/** The rules that both parts' PlayerHandlers keep alike, run through each part's own Main. */
public abstract class BothPartsRules extends GuestModeServer {
	/**
	 * A particle record at 0, 64, 0, the player's own spot rather than a block's; each test
	 * appends the count, as in AT_PLAYER + 5.
	 */
	protected static final String AT_PLAYER = "VILLAGER_ANGRY 0.0 64.0 0.0 ";

	@Test
	public void placingAndBreakingAreCancelledWithTheMessageAndParticlesAboveTheBlock() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new BlockPlaceEvent(block(Material.STONE), guest)));
		assertTrue(cancelled(new BlockBreakEvent(block(Material.STONE), guest)));
		// One message and one PARTICLES record per cancelled event, so two events give two of
		// each.
		assertEquals(Collections.nCopies(2, BLOCKED), guest.messages);
		assertEquals(Collections.nCopies(2, PARTICLES), guest.particles);
	}

	@Test
	public void aClickIsCancelledOnceWhenTheBlockOrTheItemInHandIsABlockedMaterial() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_BLOCK, Material.TNT, block(Material.CHEST))));
		// A left click with an empty hand on the legacy chest material is blocked too, and after
		// it the flint and steel in hand blocks a click on plain stone.
		assertTrue(cancelled(new PlayerInteractEvent(guest, Action.LEFT_CLICK_BLOCK, Material.AIR, block(Material.LEGACY_CHEST))));
		assertTrue(cancelled(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_BLOCK, Material.FLINT_AND_STEEL, block(Material.STONE))));
		assertFalse(cancelled(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_BLOCK, Material.DIRT, block(Material.STONE))));
		assertTrue(cancelled(new PlayerInteractEvent(guest, Action.RIGHT_CLICK_AIR, Material.TNT, null)));
		assertFalse(cancelled(new PlayerInteractEvent(guest, Action.LEFT_CLICK_AIR, Material.DIRT, null)));
		// Four clicks were cancelled, giving four messages, but the click on air had no block to
		// draw particles above, so there are only three records.
		assertEquals(Collections.nCopies(4, BLOCKED), guest.messages);
		assertEquals(Collections.nCopies(3, PARTICLES), guest.particles);
	}

	@Test
	public void platesAreCancelledSilentlyAndBucketsWithTheMessage() throws Exception {
		start();
		Player guest = guest();
		// A PHYSICAL action, as on a pressure plate, is cancelled without a message; its only
		// trace is the record at the player with count 5 that heads the list below.
		assertTrue(cancelled(new PlayerInteractEvent(guest, Action.PHYSICAL, Material.AIR, block(Material.STONE))));
		assertTrue(guest.messages.isEmpty());
		assertTrue(cancelled(new PlayerBucketFillEvent(guest, block(Material.STONE))));
		assertTrue(cancelled(new PlayerBucketEmptyEvent(guest, block(Material.STONE))));
		assertEquals(Collections.nCopies(2, BLOCKED), guest.messages);
		assertEquals(Arrays.asList(AT_PLAYER + 5, PARTICLES, PARTICLES), guest.particles);
	}

	@Test
	public void blockedEntityTypesArmorStandsAndVehiclesCannotBeUsed() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new PlayerInteractEntityEvent(guest, entity(VILLAGER))));
		assertFalse(cancelled(new PlayerInteractEntityEvent(guest, entity(PIG))));
		assertTrue(cancelled(new PlayerArmorStandManipulateEvent(guest, entity(ARMOR_STAND))));
		assertTrue(cancelled(new VehicleEnterEvent(entity(MINECART), guest)));
		assertTrue(cancelled(new VehicleDamageEvent(entity(MINECART), guest)));
		assertTrue(cancelled(new HangingBreakByEntityEvent(entity(PAINTING), guest)));
		// Villager use, armor stand, vehicle entry, vehicle damage and the painting give five
		// cancellations and five messages; the pig passes.
		assertEquals(Collections.nCopies(5, BLOCKED), guest.messages);
	}

	@Test
	public void commandsOnJoinRunAsThePlayerWithTheUuid() throws Exception {
		start("CommandsOnJoin: []", "CommandsOnJoin: [say hi <UUID>]", "RunCommandsAs: console", "RunCommandsAs: player");
		Player guest = guest();
		server.tick(60);
		// The reply lands with the guest, not the console, and carries the guest's UUID in place
		// of <UUID>.
		assertEquals("Unknown command: say hi " + guest.getUniqueId(), last(guest.messages));
	}

	@Test
	public void inventoriesAndDropsAreCancelledWithTheMessageAndPickupsSilently() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new InventoryOpenEvent(guest)));
		assertTrue(cancelled(new InventoryClickEvent(guest)));
		assertTrue(cancelled(new PlayerDropItemEvent(guest, entity(DROPPED_ITEM))));
		assertTrue(cancelled(new PlayerPickupItemEvent(guest, entity(DROPPED_ITEM))));
		// The pickup is cancelled silently, so four cancellations give three messages; of the
		// particles only the first is checked, at the player with count 0.
		assertEquals(Collections.nCopies(3, BLOCKED), guest.messages);
		assertEquals(AT_PLAYER + 0, guest.particles.get(0));
	}

	@Test
	public void aGuestIsNotHurtNorTargetedAndIsHealedAndFed() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new EntityDamageEvent(guest, FALL)));
		assertTrue(cancelled(new EntityDamageByEntityEvent(entity(ZOMBIE), guest, ENTITY_ATTACK)));
		assertTrue(cancelled(new EntityTargetEvent(entity(ZOMBIE), guest)));
		guest.setHealth(5);
		guest.setFoodLevel(3);
		// A move event alone restores health 5 and food 3 to 20 each.
		server.getPluginManager().callEvent(new PlayerMoveEvent(guest));
		assertEquals(20, guest.getHealth(), 0);
		assertEquals(20, guest.getFoodLevel());
		guest.setFoodLevel(10);
		// With food at 10, a drop to 9 is cancelled and a rise to 11 passes.
		assertTrue(cancelled(new FoodLevelChangeEvent(guest, 9)));
		assertFalse(cancelled(new FoodLevelChangeEvent(guest, 11)));
	}

	@Test
	public void glidingAndSleepingAreCancelledAndTheBedSpawnIsTheWorldSpawn() throws Exception {
		start();
		Player guest = guest();
		assertTrue(cancelled(new EntityToggleGlideEvent(guest)));
		assertTrue(cancelled(new PlayerBedEnterEvent(guest)));
		// assertSame: right after joining, the bed spawn is the world spawn object itself, not
		// just an equal location.
		assertSame(guest.getWorld().getSpawnLocation(), guest.getBedSpawnLocation());
		guest.setBedSpawnLocation(spot);
		// Leaving a bed sets it back, overwriting spot.
		server.getPluginManager().callEvent(new PlayerBedLeaveEvent(guest));
		assertSame(guest.getWorld().getSpawnLocation(), guest.getBedSpawnLocation());
	}
}
