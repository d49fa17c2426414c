// Stand-in for the Bukkit server: it loads and enables plugins, lets players join, dispatches commands and ticks.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.ServerScheduler;

public class Server {
	private final File pluginsFolder;
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final ServerScheduler scheduler = new ServerScheduler();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private GameMode defaultGameMode = GameMode.SURVIVAL;

	/** Opts out of bStats in the plugins folder, as a server owner who sends no usage data does. */
	public Server(File pluginsFolder) throws IOException {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
		File bStats = new File(pluginsFolder, "bStats/config.yml");
		if (!bStats.exists()) {
			bStats.getParentFile().mkdirs();
			Files.write(bStats.toPath(), "enabled: false\n".getBytes(StandardCharsets.UTF_8));
		}
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public GameMode getDefaultGameMode() {
		return defaultGameMode;
	}

	public void setDefaultGameMode(GameMode mode) {
		defaultGameMode = mode;
	}

	public World getWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/** The online player of that name, else an offline one. */
	public OfflinePlayer getOfflinePlayer(String name) {
		Player online = getPlayer(name);
		return online != null ? online : new Player(name, null, null);
	}

	/** Runs the command's executor; an unknown command is answered with its whole line. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for (JavaPlugin plugin : plugins) {
			Command command = plugin.getCommand(words[0]);
			if (command != null && plugin.isEnabled()) {
				return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		}
		sender.sendMessage("Unknown command: " + commandLine);
		return false;
	}

	/** Loads a plugin jar as a server does: plugin.yml names the main class, which gets a class loader of its own. */
	public JavaPlugin loadPlugin(File jar) throws IOException, ReflectiveOperationException {
		ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		String main = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml")).getMain();
		return loadPlugin(Class.forName(main, true, loader).asSubclass(JavaPlugin.class));
	}

	/** Loads a plugin whose main class is on the class path. */
	public <T extends JavaPlugin> T loadPlugin(Class<T> main) throws ReflectiveOperationException {
		T plugin = main.getConstructor().newInstance();
		plugins.add(plugin);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}

	/** A player joins at the spawn of the world. */
	public Player join(String name, String world, String locale, String... permissions) {
		Player player = new Player(name, getWorld(world).getSpawnLocation(), locale, permissions);
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}
}
