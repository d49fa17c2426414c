/*
 * Loads the plugin's two YAML files at startup and wires up its commands, listeners and usage
 * metrics. config.yml is read into the config field, and messages.yml is read into messages. Both
 * are loaded before the version check. Only a config whose config-version is at least 1 gets
 * command objects and player and chat handlers, all sharing that one config object.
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
	 * Starts as the server's own config instance; createConfig replaces it with a freshly loaded
	 * file whenever config.yml already exists.
	 */
	public FileConfiguration config = this.getConfig();

	@Override
	public void onEnable() {
		createConfig();
		createMessagesConfig();
		// getInt yields 0 for a missing key, so a config without config-version counts as
		// outdated.
		if (config.getInt("config-version") < 1) {
			getServer().getConsoleSender().sendMessage(ChatColor.GRAY + "[GuestMode v" + getDescription().getVersion()
					+ "] " + ChatColor.RED + "YOUR GUESTMODE CONFIG IS OUTDATED. Please regenerate the config.yml!");
			// Only logs and unregisters this plugin's listeners; returning here leaves commands
			// and handlers uncreated.
			onDisable();
			return;
		}
		new Info(this, config);
		new WorldInfo(this, config);
		new Unguest(this, config);
		new Reload(this, config);
		getServer().getConsoleSender().sendMessage(
				ChatColor.GRAY + "[GuestMode v" + getDescription().getVersion() + "] " + ChatColor.GREEN + "GuestMode is enabled.");
		new PlayerHandler(this, config);
		new ChatHandler(this, config);
		
		int pluginId = 12456;
        new Metrics(this, pluginId);
	}

	public FileConfiguration getMessagesConfig() {
		return this.messages;
	}

	private void createConfig() {
		configfile = new File(getDataFolder(), "config.yml");
		if (!configfile.exists()) {
			loadDefaultConfig();
			return;
		}

		FileConfiguration c = new YamlConfiguration();

		try {
			// If loading fails, c stays empty yet still becomes the config, so config-version
			// reads 0 and the outdated branch runs.
			c.load(this.configfile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		this.config = c;
	}

	private void createMessagesConfig() {
		messagesfile = new File(getDataFolder(), "messages.yml");
		if (!messagesfile.exists()) {

			messagesfile.getParentFile().mkdirs();
			// Copies the bundled messages.yml; false means an existing file is not overwritten.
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
		getServer().getConsoleSender().sendMessage(
				ChatColor.GRAY + "[GuestMode v" + getDescription().getVersion() + "] " + ChatColor.GOLD + "Bye! Have a great time. :)");
		HandlerList.unregisterAll(this);
	}

	public void loadDefaultConfig() {
		this.config.options().copyDefaults(true);
		saveDefaultConfig();
	}
}
