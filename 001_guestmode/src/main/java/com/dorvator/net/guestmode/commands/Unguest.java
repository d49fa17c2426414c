/*
 * Handles /unguest <name>. It announces the target as unguested and runs the configured
 * CommandsToRun, with <UUID> and <Player> filled in, either as console commands or as the issuing
 * player. With DisallowMultipleUnguest set, the target must first be online and must not yet hold
 * guestmode.play. Console senders skip the permission check and always run the commands through
 * the console. Players need guestmode.unguest, and RunCommandsAs decides who runs the commands.
 * Localized texts use the same "default" language fallback as the other handlers.
 */
package com.dorvator.net.guestmode.commands;

import com.dorvator.net.guestmode.Main;

import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Unguest implements CommandExecutor {

	private Main plugin;
	private FileConfiguration config;
	public Unguest(Main plugin, FileConfiguration config) {
		this.plugin = plugin;
		this.config = config;
		plugin.getCommand("unguest").setExecutor(this);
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
	 * Empty or unsupported locales fall back to the "default" language before
	 * lang.<code>.UnguestMessage is read and color-translated.
	 */
	private String getUnguestedMessage(String lang) {
		if(lang.isEmpty()) {
			lang = plugin.getMessagesConfig().getString("default");
		} else {
			if(!supportedLang(lang)) {
				lang = plugin.getMessagesConfig().getString("default");
			}
		}
		return ChatColor.translateAlternateColorCodes('&',plugin.getMessagesConfig().getString("lang."+ lang +".UnguestMessage"));
	}
	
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
		// With no argument, a usage hint is sent: to the server console when the sender is not a
		// player, otherwise to the player.
		if(args.length <= 0) {
				String noArgs = ChatColor.translateAlternateColorCodes('&',"&r[GuestMode] &cYou forgot to add a User to unguest. Use /unguest <Name> to unguest a Player!");
				if(!(sender instanceof Player)) {
					ConsoleCommandSender console = plugin.getServer().getConsoleSender();
					console.sendMessage(noArgs);
				} else {
					Player p = (Player) sender;
					p.sendMessage(noArgs);
			
				}
			return true;
		} else {
			// Only with this option are the target's online state and permission checked; without
			// it any name proceeds straight to the commands.
			if(config.getBoolean("DisallowMultipleUnguest")) {
				@SuppressWarnings("deprecation")
				OfflinePlayer g = plugin.getServer().getOfflinePlayer(args[0]);
				if(!g.isOnline()) {
					String notOnline = ChatColor.translateAlternateColorCodes('&',"&r[GuestMode] &cThis Player is currently not logged in and therefore cannot unguested!");
					if(!(sender instanceof Player)) {
						ConsoleCommandSender console = plugin.getServer().getConsoleSender();
						console.sendMessage(notOnline);
					} else {
						Player p = (Player) sender;
						p.sendMessage(notOnline);
				
					}
				return true;
				} else {
					// A target holding guestmode.play is already exempt from ChatHandler's limits,
					// so the request is refused as already done.
					if(g.getPlayer().hasPermission("guestmode.play")){
						String alreadyPlayer = ChatColor.translateAlternateColorCodes('&',"&r[GuestMode] &cThis Player is already unguested!");
						if(!(sender instanceof Player)) {
							ConsoleCommandSender console = plugin.getServer().getConsoleSender();
							console.sendMessage(alreadyPlayer);
						} else {
							Player p = (Player) sender;
							p.sendMessage(alreadyPlayer);
					
						}
						return true;
					}
				}
			}
			if(!(sender instanceof Player)) {
				// An empty locale selects the default language for console output.
				String unguested = getUnguestedMessage("");
				// Fills the name into the message, e.g. "<Player> is now a member" with argument
				// "Guest1" becomes "Guest1 is now a member".
				if(!unguested.isEmpty()) {
					unguested = unguested.replace("<Player>", args[0]);
				}
				ConsoleCommandSender console = plugin.getServer().getConsoleSender();
				console.sendMessage(unguested);
				RunConsoleCommands(args[0]);
				return true;
			} else {
				Player p = (Player) sender;
				String unguested = getUnguestedMessage(p.getLocale());
				String notallowed = getNoPermissionMessage(p.getLocale());
				if(!unguested.isEmpty()) {
					unguested = unguested.replace("<Player>", args[0]);
				}
				if(p.hasPermission("guestmode.unguest")) {
					p.sendMessage(unguested);
					// The value is lowercased, so "Console" also matches. A value matching neither
					// case, e.g. "none", runs no commands, though the confirmation is still sent.
					switch(config.getString("RunCommandsAs").toLowerCase()) {
						case "player":
							RunCommandsAsPlayer(p, args[0]);
						break;
						case "console":
							RunConsoleCommands(args[0]);
						break;
					}
					return true;
				} else {
					if(!notallowed.isEmpty()) {
						p.sendMessage(notallowed);
					}
					return true;
				}
			}
		}
	}
	
	/**
	 * Each entry has its placeholders replaced and is dispatched as the console. For example,
	 * "rank <Player> member" with name Guest1 becomes "rank Guest1 member". The UUID lookup
	 * happens only for entries containing <UUID>.
	 */
	private void RunConsoleCommands(String name) {
		ConsoleCommandSender console = plugin.getServer().getConsoleSender();
		for(String s : config.getStringList("CommandsToRun")) {
			if(s.contains("<UUID>")) {
				@SuppressWarnings("deprecation")
				UUID uuid = plugin.getServer().getOfflinePlayer(name).getUniqueId();
				s = s.replace("<UUID>", uuid.toString());
			}
			if(s.contains("<Player>")) {
				s = s.replace("<Player>", name);
			}
			plugin.getServer().dispatchCommand(console, s);
			
		}
	}
	
	/**
	 * Uses the same substitution as the console path, but performCommand runs each entry as the
	 * issuing player, so that player's own permissions apply. Entries are passed exactly as
	 * written in the config.
	 */
	private void RunCommandsAsPlayer(Player p, String name) {
		for(String s : config.getStringList("CommandsToRun")) {
			if(s.contains("<UUID>")) {
				@SuppressWarnings("deprecation")
				UUID uuid = plugin.getServer().getOfflinePlayer(name).getUniqueId();
				s = s.replace("<UUID>", uuid.toString());
			}
			if(s.contains("<Player>")) {
				s = s.replace("<Player>", name);
			}
			p.performCommand(s);
		}
	}
}
