// Stand-in for the Bukkit API: a plugin, as bStats and the server refer to it.
package org.bukkit.plugin;

public interface Plugin {
}
