/*
 * Restricts players who lack the guestmode.play permission. When BlockCommandUsage is set, a
 * command whose first word is not in AllowedCommands is cancelled and answered with a localized
 * blocked message. Chat is cancelled unless GuestsCanChat is true. The constructor registers the
 * listener, so creating the object is enough to activate it. Message texts are read from the
 * plugin's messages config under lang.<locale>, falling back to the language named by the
 * "default" key.
 */
package com.dorvator.net.guestmode;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class ChatHandler implements Listener {

	private Main plugin;
	private FileConfiguration config;
	
	public ChatHandler(Main plugin, FileConfiguration config) {
		this.plugin = plugin;
		this.config = config;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	/**
	 * A locale counts as supported only when it is non-empty and the messages config has a value
	 * at lang.<code>; getString returns null for a missing path, so a locale with no section
	 * yields false.
	 */
	private Boolean supportedLang(String langCode) {
		if(langCode.isEmpty()) {
			return false;
		}
		if(plugin.getMessagesConfig().getString("lang."+langCode) == null) {
			return false;
		}
		return true;
	}
	/**
	 * Empty and unsupported locales both switch to the "default" language before
	 * lang.<code>.BlockedActionMessage is read. For example, "fr_fr" with no lang.fr_fr section
	 * gets the default text. '&' color codes are then translated into chat color codes.
	 */
	private String GetBlockedMessage(String langCode) {
		if(langCode.isEmpty()) {
			langCode = plugin.getMessagesConfig().getString("default");
		} else {
			if(!supportedLang(langCode)) {
				langCode = plugin.getMessagesConfig().getString("default");
			}
		}
		return ChatColor.translateAlternateColorCodes('&',plugin.getMessagesConfig().getString("lang."+ langCode +".BlockedActionMessage"));
	}

	
	/**
	 * HIGHEST priority lets this handler run after lower-priority listeners. The message includes
	 * the leading slash, so "/spawn home" splits into ["/spawn","home"] and only "/spawn" is
	 * checked against the list.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onChatCommandUsed(PlayerCommandPreprocessEvent e)  {
		if(config.getBoolean("BlockCommandUsage")) {
			Player p = e.getPlayer();
			String commands[] = null;
			String command = e.getMessage();
			Boolean single = true;
			if(e.getMessage().contains(" ")) {
				commands = e.getMessage().split(" ");
				single = false;
			}
			if(single) {
				if(!p.hasPermission("guestmode.play")) {
					if(!isAllowed(command)) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
						e.setCancelled(true);
					}
				}
				
			} else {
				if(!p.hasPermission("guestmode.play")) {
					if(!isAllowed(commands[0])) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
						e.setCancelled(true);
					}
				}
				
			}

		}
		
	}
	
	/**
	 * ignoreCancelled skips chat already cancelled elsewhere; guests keep chat only when
	 * GuestsCanChat is true.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled=true)
	public void onChatmessageSend(AsyncPlayerChatEvent e) {
		Player p = e.getPlayer();
		if(!p.hasPermission("guestmode.play")) {
			if(!config.getBoolean("GuestsCanChat")) {
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * An empty or missing AllowedCommands list allows every command. Otherwise each entry gets a
	 * "/" prefix and is compared case-insensitively, so entry "Spawn" matches "/SPAWN". The loop
	 * keeps running after a match, which does not change the result.
	 */
	private boolean isAllowed(String command) {
		List<String> allowedCommands = config.getStringList("AllowedCommands");
		boolean allowed = false;
		if(allowedCommands.size() <= 0) {
			allowed = true;
		} else {
			for (String c : allowedCommands) {
				c = "/" + c;
				if(c.equalsIgnoreCase(command)) {
					allowed = true;
				}
			}
		}
		return allowed;
	}
}
