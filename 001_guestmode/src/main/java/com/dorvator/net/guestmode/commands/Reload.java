/*
 * Handles the "reload" command for players holding guestmode.reload. It reloads the config and
 * then restarts the plugin by calling Main's onDisable and onEnable directly, which reruns file
 * loading and re-creates every executor and listener. Players without the permission get the
 * localized NoPermissionMessage; non-players get a plain refusal.
 */
package com.dorvator.net.guestmode.commands;

import com.dorvator.net.guestmode.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Reload implements CommandExecutor {

	private Main plugin;
	public Reload(Main plugin, FileConfiguration config) {
		this.plugin = plugin;
		plugin.getCommand("reload").setExecutor(this);
	}

	private Boolean supportedLang(String lang) {
		if(lang.isEmpty()) {
			return false;
		}
		if(plugin.getMessagesConfig().getString("lang."+lang) == null) {
			return false;
		}
		return true;
	}
	/**
	 * Empty or unsupported locales fall back to the "default" language, then
	 * lang.<code>.NoPermissionMessage is read and its '&' color codes are translated.
	 */
	private String getNoPermissionMessage(String lang) {
		if(lang.isEmpty()) {
			lang = plugin.getMessagesConfig().getString("default");
		} else {
			if(!supportedLang(lang)) {
				lang = plugin.getMessagesConfig().getString("default");
			}
		}
		return ChatColor.translateAlternateColorCodes('&',plugin.getMessagesConfig().getString("lang."+ lang +".NoPermissionMessage"));
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)) {
			sender.sendMessage("Only Players can use this Command");
			return true;
		} else {
			Player p = (Player) sender;
			String reloaded = "Config and Plugin reloaded. Your changes should take effect!";
			// The refusal text is resolved before the permission check, so it is looked up even
			// for permitted players.
			String notallowed = getNoPermissionMessage(p.getLocale());
			if(p.hasPermission("guestmode.reload")) {
				// The confirmation is sent before the restart, so it appears even if reloading
				// fails afterwards.
				p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.GREEN + reloaded);
				plugin.reloadConfig();
				// onDisable unregisters the current listeners first, so the handlers created by
				// onEnable are not doubled.
				plugin.onDisable();
				plugin.onEnable();
				return true;
			} else {
				p.sendMessage(ChatColor.WHITE + "[GuestMode v" + plugin.getDescription().getVersion() + "] " + ChatColor.RED + notallowed);
				return true;
			}
		}
	}
	
	
	

}
