// Stand-in for the Bukkit API: a player, who keeps each message and particle that it gets.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * State sits in plain fields, and maximum health is always 20.
 */
public class Player extends Entity implements CommandSender, OfflinePlayer {
	public final List<String> messages = new ArrayList<>();
	public final List<String> particles = new ArrayList<>();
	private final String name;
	private final String locale;
	private final Set<String> permissions;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private Location bedSpawn;

	public Player(String name, Location location, String locale, String... permissions) {
		super(EntityType.PLAYER, location);
		this.name = name;
		this.locale = locale;
		this.permissions = new HashSet<>(Arrays.asList(permissions));
	}

	public String getName() {
		return name;
	}

	/** The offline-mode UUID of the name. */
	@Override
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isOnline() {
		return Bukkit.getServer().getPlayer(name) == this;
	}

	@Override
	public Player getPlayer() {
		return isOnline() ? this : null;
	}

	public String getLocale() {
		return locale;
	}

	public boolean hasPermission(String permission) {
		// Only permissions given at construction count; one that Bukkit grants by default is false
		// here.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	/** A line starting with '/' is a command, dispatched unless cancelled; any other line is chat, shown unless cancelled. */
	public void chat(String message) {
		if (message.startsWith("/")) {
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				performCommand(message.substring(1));
			}
		} else {
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
			Bukkit.getServer().getPluginManager().callEvent(event);
			if (!event.isCancelled()) {
				// Only the console shows chat, unlike Bukkit, which also shows it to online
				// players.
				Bukkit.getServer().getConsoleSender().sendMessage("<" + name + "> " + message);
			}
		}
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is kept, unlike Bukkit, which throws outside zero to the maximum.
		this.health = health;
	}

	public double getMaxHealth() {
		return 20;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int level) {
		foodLevel = level;
	}

	public Location getBedSpawnLocation() {
		return bedSpawn;
	}

	public void setBedSpawnLocation(Location location) {
		bedSpawn = location;
	}

	public void spawnParticle(Particle particle, double x, double y, double z, int count) {
		particles.add(particle + " " + x + " " + y + " " + z + " " + count);
	}

	public void spawnParticle(Particle particle, Location location, int count) {
		spawnParticle(particle, location.getX(), location.getY(), location.getZ(), count);
	}
}
