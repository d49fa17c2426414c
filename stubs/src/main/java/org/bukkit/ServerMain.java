// Stand-in for the Bukkit server: its start, which loads one plugin jar and takes console lines from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class ServerMain {
	private ServerMain() {
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"));
		JavaPlugin plugin = server.loadPlugin(new File(args[0]));
		server.enablePlugin(plugin);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			run(server, line.trim());
		}
		server.disablePlugin(plugin);
	}

	/** join NAME [WORLD] [LOCALE] [PERMISSION...], NAME: /command or chat, tick N, else a console command. */
	private static void run(Server server, String line) {
		String[] words = line.split(" +");
		int colon = line.indexOf(": ");
		Player player = colon > 0 ? server.getPlayer(line.substring(0, colon)) : null;
		if (words[0].equals("join") && words.length > 1) {
			server.join(words[1], words.length > 2 ? words[2] : "world", words.length > 3 ? words[3] : "en_us",
					Arrays.copyOfRange(words, Math.min(4, words.length), words.length));
		} else if (words[0].equals("tick") && words.length > 1) {
			server.tick(Integer.parseInt(words[1]));
		} else if (player != null) {
			player.chat(line.substring(colon + 2));
		} else if (!line.isEmpty()) {
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}
}
