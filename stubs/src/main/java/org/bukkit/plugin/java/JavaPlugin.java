// Stand-in for the Bukkit API: a plugin in a jar, with its plugin.yml, data folder, config.yml and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private final Server server = Bukkit.getServer();
	private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
	private final File dataFolder = new File(server.getPluginsFolder(), description.getName());
	private final Map<String, Command> commands = new HashMap<>();
	private FileConfiguration config;
	private boolean enabled;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** Calls onEnable or onDisable when the state changes. */
	public void setEnabled(boolean enable) {
		if (enabled != enable) {
			enabled = enable;
			if (enable) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	/** The command that plugin.yml declares under that name, else null. */
	public Command getCommand(String name) {
		if (!description.hasCommand(name)) {
			return null;
		}
		return commands.computeIfAbsent(name, key -> new Command(key, description.getUsage(key)));
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/** Loads config.yml from the data folder, with the jar's config.yml as its defaults. */
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		InputStream defaults = getResource("config.yml");
		if (defaults != null) {
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defaults, StandardCharsets.UTF_8)));
		}
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** Copies a resource of the jar into the data folder; an existing file stays unless replace is set. */
	public void saveResource(String name, boolean replace) {
		File out = new File(dataFolder, name);
		if (out.exists() && !replace) {
			return;
		}
		out.getParentFile().mkdirs();
		try (InputStream in = getResource(name)) {
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
