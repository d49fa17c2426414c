package com.dorvator.net.bstats;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * bStats' Metrics under the plugin's own package: it hands on to the served bStats class, which the shade relocates
 * beside it.
 */
public class Metrics {
	public Metrics(JavaPlugin plugin, int serviceId) {
		new org.bstats.bukkit.Metrics(plugin, serviceId);
	}
}
