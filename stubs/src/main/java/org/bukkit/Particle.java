// Stand-in for the Bukkit API: the particles that the shipped config and the tests name.
package org.bukkit;

public enum Particle {
	VILLAGER_ANGRY
}
