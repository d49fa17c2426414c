// Stand-in for the Bukkit API: the materials that the shipped configs and the tests name.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, CHEST, LEGACY_CHEST, FURNACE, LEVER, OAK_DOOR, TNT, FLINT_AND_STEEL, BEDROCK
}
