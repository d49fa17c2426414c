// Stand-in for the Bukkit API: removes a plugin's handlers.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public final class HandlerList {
	private HandlerList() {
	}

	public static void unregisterAll(Plugin plugin) {
		Bukkit.getServer().getPluginManager().unregisterAll(plugin);
	}
}
