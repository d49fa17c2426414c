/*
 * Enables the plugin by loading config.yml and messages.yml from the data folder, then
 * constructing four command executors and two listeners. Each of them registers itself in its
 * constructor and keeps the config object passed in. Config must be loaded first because those
 * constructors capture the current config reference, while messages are read later through
 * getMessagesConfig. Disabling unregisters this plugin's listeners.
 */
package com.dorvator.net.guestmode;

import com.dorvator.net.bstats.Metrics;
import com.dorvator.net.guestmode.commands.Info;
import com.dorvator.net.guestmode.commands.Reload;
import com.dorvator.net.guestmode.commands.Unguest;
import com.dorvator.net.guestmode.commands.WorldInfo;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public File messagesfile;
	public File configfile;
	public FileConfiguration messages;
	/**
	 * Starts as JavaPlugin's own config; createConfig may replace it with a separately loaded
	 * YamlConfiguration.
	 */
	public FileConfiguration config = getConfig();
	@Override
	public void onEnable() {
		createConfig();
		createMessagesConfig();
		new Info(this, config);
		new WorldInfo(this, config);
		new Unguest(this, config);
		new Reload(this, config);

		//Send message to console.
		getServer().getConsoleSender().sendMessage(ChatColor.GRAY + "[GuestMode v" + getDescription().getVersion() + "] " + ChatColor.GREEN + "GuestMode is enabled.");
		new PlayerHandler(this,config);
		new ChatHandler(this,config);
		int pluginId = 12456;
		new Metrics(this, pluginId);

	}
	
	public FileConfiguration getMessagesConfig() { 
	    return messages; 
	}
	
	/**
	 * A missing config.yml gets the bundled defaults copied and saved. An existing one is parsed
	 * into a new object; on a read or parse error the stack trace is printed and getConfig() is
	 * used instead.
	 */
	private void createConfig() {
		configfile = new File(getDataFolder(), "config.yml");
        if (!configfile.exists()) {
            loadDefaultConfig();
        } else {
			config = new YamlConfiguration();
		    try {
		        config.load(configfile);
		    } catch (IOException | InvalidConfigurationException e) {
		        e.printStackTrace();
		        config = getConfig();
		    } 
        }
    }
	
	/**
	 * Copies the bundled messages.yml only when absent (false means an existing file is not
	 * overwritten), then loads it. On a load failure the config stays empty, so every lookup
	 * returns null.
	 */
	private void createMessagesConfig() {
		messagesfile = new File(getDataFolder(), "messages.yml");
        if (!messagesfile.exists()) {     
            messagesfile.getParentFile().mkdirs();
            saveResource("messages.yml", false);
        }
		messages = new YamlConfiguration();
        try {
        	messages.load(messagesfile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onDisable() {
		getServer().getConsoleSender().sendMessage(ChatColor.GRAY + "[GuestMode v" + getDescription().getVersion() + "] " + ChatColor.GOLD + "Bye! Have a great time. :)");
		// Reload calls onDisable and then onEnable, which constructs new listeners, so
		// unregistering here keeps each event from being handled twice.
		HandlerList.unregisterAll(this);
	}

	public void loadDefaultConfig() {
        config.options().copyDefaults(true);
        saveDefaultConfig();
    }
}
