/*
 * Handles /gminf for players only. Holders of guestmode.info receive a fixed credit line, others a
 * fixed refusal, both prefixed with the plugin version. Console senders get a plain refusal. The
 * command always returns true, so the server never prints its usage text.
 */
package com.dorvator.net.guestmode.commands;

import com.dorvator.net.guestmode.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Info implements CommandExecutor {

	private Main plugin;
	public Info(Main plugin, FileConfiguration config) {
		this.plugin = plugin;
		// Binding happens in the constructor, so creating an Info instance is what activates the
		// command.
		plugin.getCommand("gminf").setExecutor(this);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only Players can use this Command");
			return true;
		} else {
			Player p = (Player) sender;
			String createdby = "Plugin erstellt und verwaltet durch Example Studio < https://www.example-studio.example >";
			String notallowed = "Du hast keine Berechtigung für diesen Command. D:";
			if(p.hasPermission("guestmode.info")) {
				
				p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.GREEN + createdby);
				
				
			} else {
				p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.RED + notallowed);
			}
		}
		return true;
	}

	
	

}
