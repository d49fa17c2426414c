// Stand-in for the Bukkit API: the entity types that the plugin's switches and the tests name, each with its entity class.
package org.bukkit.entity;

/**
 * Each type maps to Entity or one of four subclasses, not to its own Bukkit interface.
 */
public enum EntityType {
	LEASH_HITCH, PAINTING, ITEM_FRAME, ARMOR_STAND, MINECART_COMMAND, BOAT, MINECART, MINECART_CHEST,
	MINECART_FURNACE, MINECART_TNT, MINECART_HOPPER, MINECART_MOB_SPAWNER, UNKNOWN, PLAYER(Player.class),
	ELDER_GUARDIAN(Monster.class), WITHER_SKELETON(Monster.class), STRAY(Monster.class), WITHER_SKULL,
	HUSK(Monster.class), SHULKER_BULLET, DRAGON_FIREBALL, ZOMBIE_VILLAGER(Monster.class), EVOKER(Monster.class),
	VEX(Monster.class), VINDICATOR(Monster.class), ILLUSIONER(Monster.class), CREEPER(Monster.class),
	SKELETON(Monster.class), SPIDER(Monster.class), GIANT(Monster.class), ZOMBIE(Monster.class), SLIME, GHAST,
	PIG_ZOMBIE(Monster.class), ENDERMAN(Monster.class), CAVE_SPIDER(Monster.class), SILVERFISH(Monster.class),
	BLAZE(Monster.class), MAGMA_CUBE, ENDER_DRAGON, WITHER(Monster.class), WITCH(Monster.class),
	ENDERMITE(Monster.class), GUARDIAN(Monster.class), SHULKER, PHANTOM, DROWNED(Monster.class),
	PILLAGER(Monster.class), RAVAGER(Monster.class), SNOWBALL, SMALL_FIREBALL, SPLASH_POTION, SPECTRAL_ARROW,
	SKELETON_HORSE(Animals.class), ZOMBIE_HORSE(Animals.class), DONKEY(Animals.class), MULE(Animals.class), BAT,
	PIG(Animals.class), SHEEP(Animals.class), COW(Animals.class), CHICKEN(Animals.class), SQUID,
	WOLF(Animals.class), MUSHROOM_COW(Animals.class), SNOWMAN, OCELOT(Animals.class), IRON_GOLEM,
	HORSE(Animals.class), RABBIT(Animals.class), POLAR_BEAR(Animals.class), LLAMA(Animals.class),
	PARROT(Animals.class), VILLAGER(Villager.class), TURTLE(Animals.class), COD, SALMON, PUFFERFISH,
	TROPICAL_FISH, DOLPHIN, CAT(Animals.class), PANDA(Animals.class), TRADER_LLAMA(Animals.class),
	WANDERING_TRADER, FOX(Animals.class), DROPPED_ITEM;

	private final Class<? extends Entity> entityClass;

	/**
	 * Types without a class get Entity, UNKNOWN included, whose class is null in Bukkit.
	 */
	EntityType() {
		this(Entity.class);
	}

	EntityType(Class<? extends Entity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}
}
