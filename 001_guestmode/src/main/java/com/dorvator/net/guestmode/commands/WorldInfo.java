/*
 * Handles /gmworld. A player holding guestmode.worldinfo is told whether their current world
 * counts as protected, meaning its name is listed in BlockedWorlds. Other players get a
 * no-permission text and non-players a plain refusal. All replies are fixed texts prefixed with
 * the plugin version, and the command always returns true.
 */
package com.dorvator.net.guestmode.commands;

import com.dorvator.net.guestmode.Main;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class WorldInfo implements CommandExecutor {

	private Main plugin;
	private FileConfiguration config;
	public WorldInfo(Main plugin, FileConfiguration config) {
		this.plugin = plugin;
		this.config = config;
		plugin.getCommand("gmworld").setExecutor(this);
	}
	/**
	 * An empty BlockedWorlds list counts every world as protected. Otherwise world names are
	 * compared case-insensitively, so entry "World_Nether" matches a world named "world_nether".
	 */
	private boolean isEnabledInWorld(Player p) {
		List<String> worlds = config.getStringList("BlockedWorlds");
		boolean enabled = false;
		if(worlds.size() <= 0) {
			enabled = true;
		} else {
			for (String w : worlds) {
				if(w.equalsIgnoreCase(p.getWorld().getName())) {
					enabled = true;
				}
			}
		}
		return enabled;
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only Players can use this Command");
			return true;
		} else {
			Player p = (Player) sender;
			if(p.hasPermission("guestmode.worldinfo")) {
				if(isEnabledInWorld(p)) {
					p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.GREEN + "Your World is protected. :)");
					return true;
				} else {
					// The reply names the config.yml key so the server admin knows where to add
					// the world.
					p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.RED + "Your World is unprotected! Make sure it's correctly set under 'BlockedWorlds' in config.yml");
					return true;
				}
			} else {
				// This branch has no return of its own and reaches the final return true.
				p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.RED + "You have no permission for this command.");
			}
		}
		return true;
	}

	
	

}
