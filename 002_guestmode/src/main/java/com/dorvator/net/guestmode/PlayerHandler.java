/*
 * Restricts players who lack the guestmode.play permission, treated here as guests, by listening
 * to Bukkit events and cancelling the ones the configuration marks as blocked. Nearly every
 * handler runs the same chain: check the permission, check a boolean config key, check
 * isEnabledInWorld, then optionally spawn the configured particle, send the localized blocked
 * message, and cancel the event. Chat text comes from the plugin's messages configuration,
 * resolved by player locale with a fallback language. Switches and lists come from the config
 * passed to the constructor. On join, the game mode is set at once, and the welcome text and join
 * commands follow after a delay.
 */
package com.dorvator.net.guestmode;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;

public class PlayerHandler implements Listener {

	/**
	 * Owning plugin, used for the scheduler, server access and getMessagesConfig, which holds the
	 * lang.<code> sections read by the message helpers.
	 */
	private Main plugin;
	/**
	 * Settings are read from this object on every event rather than copied into fields, so each
	 * handler acts on the values present when its event fires.
	 */
	private FileConfiguration config;

	/**
	 * Registering inside the constructor means creating the object is enough to start receiving
	 * events. A second instance would register again, and every restriction would then fire twice
	 * per event.
	 */
	public PlayerHandler(Main plugin, FileConfiguration config ) {
		this.plugin = plugin;
		this.config = config;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	
	/**
	 * True only when the code is non-empty and the messages config has a lang.<code> entry. For
	 * example, locale "de_de" with no lang.de_de section gives false.
	 */
	private Boolean supportedLang( String langCode)
	{
		if( langCode.isEmpty()) return false;
		if( this.plugin.getMessagesConfig().getString("lang." + langCode) == null) return false;
		return true;	
	}
	
	/**
	 * Resolves the language before reading the text: an empty or unsupported locale is replaced by
	 * the value stored under "default". For example, locale "fr_fr" with no lang.fr_fr section and
	 * default "en_us" reads lang.en_us.MessageOnPlayerJoin. Ampersand codes such as &a are then
	 * turned into chat colors.
	 */
	private String GetJoinMessage(String langCode)
	{
		if( langCode.isEmpty()) langCode = this.plugin.getMessagesConfig().getString("default");
		else if( !supportedLang( langCode)) langCode = this.plugin.getMessagesConfig().getString("default");
			
		return ChatColor.translateAlternateColorCodes('&', this.plugin.getMessagesConfig().getString("lang." + langCode + ".MessageOnPlayerJoin"));
	}
	
	/**
	 * Uses the same language fallback as GetJoinMessage but reads BlockedActionMessage. Callers
	 * test the result for emptiness, so an empty message in the config silences the chat notice
	 * while the event is still cancelled.
	 */
	private String GetBlockedMessage(String langCode)
	{
		if( langCode.isEmpty()) langCode = this.plugin.getMessagesConfig().getString("default");
		else if( !supportedLang( langCode)) langCode = this.plugin.getMessagesConfig().getString("default");
			
		return ChatColor.translateAlternateColorCodes('&', this.plugin.getMessagesConfig().getString("lang." + langCode + ".BlockedActionMessage"));
	}
	
	
	/**
	 * Returns false when the material name matches any non-empty entry of
	 * BlockedInteractMaterials, ignoring case. For example, an entry "chest" rejects CHEST, and
	 * also LEGACY_CHEST through the prefixed comparison below. Empty entries are skipped, so a
	 * blank line in the list blocks nothing.
	 */
	private Boolean isAllowedMaterial(Material mat) {
		List<String> materialList = this.config.getStringList("BlockedInteractMaterials");
		for (String m : materialList) {
			
			if(m.isEmpty()) continue;
			
			
			if( mat.name().equalsIgnoreCase(m)) 
				return false;

			// Check if its an old version, and the legacy material equals 
			if( mat.name().equalsIgnoreCase("legacy_"+m)) 
				return false;
		}
		return true;
	}

	/**
	 * Picks the list by action: "break" reads ExtraBlockedBreaking and "place" reads
	 * ExtraBlockedPlacement. Both use the same case-insensitive and legacy_-prefixed matching as
	 * isAllowedMaterial. Any other action string matches no case, and the block counts as allowed.
	 */
	private Boolean isAllowedBlock(Material mat, String action) {
		List<String> materialList;
		
		switch( action) {
		case "break":
			materialList = this.config.getStringList("ExtraBlockedBreaking");
			for (String m : materialList) {
				
				if(m.isEmpty()) continue;
				
				
				if( mat.name().equalsIgnoreCase(m)) 
					return false;

				// Check if its an old version, and the legacy material equals 
				if( mat.name().equalsIgnoreCase("legacy_"+m)) 
					return false;
			}			
		break;
		case "place":
			materialList = this.config.getStringList("ExtraBlockedPlacement");
			for (String m : materialList) {				
				if(m.isEmpty()) continue;
								
				if( mat.name().equalsIgnoreCase(m)) 
					return false;

				// Check if its an old version, and the legacy material equals
				if( mat.name().equalsIgnoreCase("legacy_"+m)) 
					return false;
			}			
		break;
		}
		
		return true;
	}
	
	/**
	 * Checks entity type names against the same BlockedInteractMaterials list used for blocks and
	 * items. So an entry like "villager" blocks right-clicking that entity type, while "chest"
	 * only affects blocks and held items.
	 */
	private Boolean isAllowedEntity(EntityType ent) {
		List<String> materialList = this.config.getStringList("BlockedInteractMaterials");
		for (String m : materialList) {
			if(m.isEmpty()) continue;
			
			
			if( ent.name().equalsIgnoreCase(m)) 
				return false;

			// Check if its an old version, and the legacy material equals 
			if( ent.name().equalsIgnoreCase("legacy_"+m)) 
				return false;
		}
		return true;
	}

	/**
	 * Decides whether restrictions apply in the player's current world. An empty BlockedWorlds
	 * list applies them everywhere; otherwise they apply only in worlds whose name matches an
	 * entry, ignoring case. For example, list [world_nether] with the player in "world" gives
	 * false, and every handler lets the action through.
	 */
	private boolean isEnabledInWorld(Player p) {
		List<String> worlds = config.getStringList("BlockedWorlds");
		boolean enabled = false;
		if (worlds.isEmpty()) {
			enabled = true;
		} else {
			for (String w : worlds) {
				if (w.equalsIgnoreCase(p.getWorld().getName())) {
					enabled = true;
				}
			}
		}
		return enabled;
	}
	
	/**
	 * Dispatches each CommandsOnJoin entry from the console. Because of the else-if, a command
	 * containing <UUID> has only that token replaced, and <Player> is substituted only in commands
	 * without <UUID>. Each replace covers every occurrence of its own token.
	 */
	private void RunConsoleCommands(String name)
	{
		ConsoleCommandSender console = this.plugin.getServer().getConsoleSender();
		
		for( String s : config.getStringList("CommandsOnJoin"))
		{								
			if( s.contains("<UUID>"))
			{
				// The UUID is looked up through the offline-player record by name, which also
				// resolves the player who just joined and is online.
				UUID uuid = this.plugin.getServer().getOfflinePlayer(name).getUniqueId();
				s = s.replace("<UUID>", uuid.toString());

			}
			else if( s.contains("<Player>"))
			{
				s = s.replace("<Player>", name);

			}
			
			
			this.plugin.getServer().dispatchCommand(console, s);

		}
	}
	
	/**
	 * Uses the same substitution rules as RunConsoleCommands, but the player issues each command,
	 * so it runs with that player's own permissions.
	 */
	private void RunCommandsAsPlayer( Player p)
	{
		for( String s : config.getStringList("CommandsOnJoin"))
		{								
			if( s.contains("<UUID>"))
			{
				UUID uuid = this.plugin.getServer().getOfflinePlayer(p.getName()).getUniqueId();
				s = s.replace("<UUID>", uuid.toString());

			}
			else if( s.contains("<Player>"))
			{
				s = s.replace("<Player>", p.getName());

			}
			p.performCommand(s);

		}
	}


	/**
	 * Works in two phases. The game mode below is applied immediately, while the welcome message
	 * and join commands are scheduled 60 ticks later on the main thread, about three seconds at
	 * the normal 20 ticks per second.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Captured as final so the anonymous Runnable can still reach the player when it runs
		// after the delay.
		final Player joinedPlayer = event.getPlayer();
		
		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask( this.plugin, new Runnable() {
			
		    @Override
		    public void run() {
		    	
		    	Player p = joinedPlayer;
		    	
		    	// Permission and world are checked inside the task, at run time. A player who
		    	// changed worlds or gained the permission during the delay is judged by that later
		    	// state.
		    	if (!p.hasPermission("guestmode.play")) {
		    		if (isEnabledInWorld(p)) {

		    			// The regex matches a backslash followed by n as two literal characters.
		    			// So config text such as "Welcome\nRead the rules" is sent as two separate
		    			// chat lines, each trimmed.
		    			String[] split = GetJoinMessage(p.getLocale()).split("\\\\n");
		    			for (String str : split) {
		    				p.sendMessage(str.trim());
		    			}

		    		}
		    	}
		    	
		    	if (config.getStringList("CommandsOnJoin").isEmpty() == false) {
		    		if (!p.hasPermission("guestmode.play")) {
		    			if (isEnabledInWorld(p)) {
		    				
		    				// Only "console" and "player", in any case, trigger anything; any
		    				// other value runs no join commands.
		    				switch( config.getString("RunCommandsAs").toLowerCase() )
		    				{
			    				case "console":
			    					RunConsoleCommands( p.getName());
			    				break;
			    				case "player":
			    					RunCommandsAsPlayer( p);
			    				break;
		    				}
		    					
			    		}
			    	}
		    	}
		    	
		    }
		}, 60L);
		

		// The game mode is applied right away, outside the delayed task, so it takes effect before
		// the welcome message arrives.
		Player p = event.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			// An empty GamemodeOnJoin leaves the game mode unchanged. Any unrecognized non-empty
			// value reaches the default branch and applies the server's default game mode.
			if (config.getString("GamemodeOnJoin").isEmpty() == false) {

				String s = config.getString("GamemodeOnJoin");
				switch (s.toLowerCase()) {
					case "creative":
						p.setGameMode(GameMode.CREATIVE);
					break;
					case "survival":
						p.setGameMode(GameMode.SURVIVAL);
					break;
					case "adventure":
						p.setGameMode(GameMode.ADVENTURE);
					break;
					case "spectator":
						p.setGameMode(GameMode.SPECTATOR);
					break;
					default:
						p.setGameMode(plugin.getServer().getDefaultGameMode());
				}
			}
		}
	}

	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// With HealGuests on, every movement restores health to the player's maximum and food to
		// 20, the full hunger bar. A guest who keeps moving therefore stays at full health and
		// hunger.
		if (config.getBoolean("HealGuests")) {
			if (!p.hasPermission("guestmode.play")) {
				if (isEnabledInWorld(p)) {				
		            p.setHealth(p.getMaxHealth());
		            p.setFoodLevel(20);
				}
			}
		}
	}

	@EventHandler
	public void onFoodChange(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		if (!p.hasPermission("guestmode.play")) {
			if (config.getBoolean("DisableHunger")) {
				if (isEnabledInWorld(p)) {
					// Only decreases are cancelled: a drop from 18 to 17 is blocked, while eating
					// from 17 to 20 still goes through.
					if (e.getFoodLevel() < p.getFoodLevel()) {
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		// Works in two modes. With BlockPlacement false, only materials listed in
		// ExtraBlockedPlacement are refused. With it true, every placement by a guest is refused
		// and the list is never read.
		if (config.getBoolean("BlockPlacement") == false) {
			if (!p.hasPermission("guestmode.play")) {
				if (isEnabledInWorld(p)) {
					if( isAllowedBlock(e.getBlockPlaced().getType(), "place") == false) {
						if (!config.getString("BlockedActionParticles").isEmpty()) {
							Location bLoc = e.getBlock().getLocation();
							// Particle.valueOf needs an exact enum constant name, hence the
							// upper-casing of the config value. The particle appears at the
							// block's horizontal center, one block up, and only this player sees
							// it.
							p.spawnParticle(
									Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
									bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
									config.getInt("BlockedActionParticleAmount"));
						}
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		} else if (config.getBoolean("BlockPlacement")) {
			if (!p.hasPermission("guestmode.play")) {
				if (isEnabledInWorld(p)) {

					if (!config.getString("BlockedActionParticles").isEmpty()) {
						Location bLoc = e.getBlock().getLocation();
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
								bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
								config.getInt("BlockedActionParticleAmount"));
					}

					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) {
		Player p = e.getPlayer();
		// Mirrors onBlockPlace: BlockBreak false refuses only blocks listed in
		// ExtraBlockedBreaking, while true refuses every break by a guest.
		if (config.getBoolean("BlockBreak") == false) {
			if (!p.hasPermission("guestmode.play")) {
				if (isEnabledInWorld(p)) {
					if( isAllowedBlock( e.getBlock().getType(), "break") == false ) {
						if (!config.getString("BlockedActionParticles").isEmpty()) {
							Location bLoc = e.getBlock().getLocation();
							p.spawnParticle(
									Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
									bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
									config.getInt("BlockedActionParticleAmount"));
						}
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		} else if (config.getBoolean("BlockBreak")) {
			if (!p.hasPermission("guestmode.play")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						Location bLoc = e.getBlock().getLocation();
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
								bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
								config.getInt("BlockedActionParticleAmount"));
					}
					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getPlayer() instanceof Player) {
			Player p = (Player) e.getPlayer();
			// Block clicks, air clicks and physical triggers such as pressure plates take separate
			// paths, each gated by its own config key.
			switch (e.getAction()) {
			case LEFT_CLICK_BLOCK:
			case RIGHT_CLICK_BLOCK:
				if (!p.hasPermission("guestmode.play")) {
					if (config.getBoolean("BlockInteract")) {
						if (isEnabledInWorld(p)) {
							// A block click is allowed only when both the clicked block's type and
							// e.getMaterial(), the held item's material, pass the list. For
							// example, right-clicking plain stone while holding a listed item
							// still falls through and is cancelled.
							if( isAllowedMaterial(e.getClickedBlock().getType())) {							
								if( isAllowedMaterial(e.getMaterial())) {
									return;
								}
							}
							
							if (!config.getString("BlockedActionParticles").isEmpty()) {
								Location bLoc = e.getClickedBlock().getLocation();
								p.spawnParticle(
										Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
										bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
										config.getInt("BlockedActionParticleAmount"));
							}

							if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
								p.sendMessage(GetBlockedMessage(p.getLocale()));
							}

							// Cancelling here stops both the block's own use and the held item's
							// use for this click.
							e.setCancelled(true);
						}
					}
				}
				break;
			case RIGHT_CLICK_AIR:
			case LEFT_CLICK_AIR:
				if (!p.hasPermission("guestmode.play")) {
					if (config.getBoolean("BlockInteract")) {
						if (isEnabledInWorld(p)) {
							// Clicks in air have no block, so only the held item is checked, and
							// no particles are spawned.
							if( !isAllowedMaterial(e.getMaterial())) {
																
								if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
									p.sendMessage(GetBlockedMessage(p.getLocale()));
								}

								e.setCancelled(true);
							}
						}
					}
				}
			break;
			case PHYSICAL:
				if (!p.hasPermission("guestmode.play")) {
					// Physical triggers are cancelled outright for guests without a chat message.
					// Particles appear at the player's own position.
					if (config.getBoolean("PhysicalInteract")) {
						if (isEnabledInWorld(p)) {
							if (!config.getString("BlockedActionParticles").isEmpty()) {

								p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));
							}
							
							e.setCancelled(true);
						}
					}
				}
			break;
			}
		}
	}

	@EventHandler
	public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			if (config.getBoolean("BlockInteract")) {
				if (isEnabledInWorld(p)) {
					// Right-clicked entities are judged by isAllowedEntity. Particles are centered
					// on the block the entity stands in, one block up.
					if( !isAllowedEntity(e.getRightClicked().getType())) {

						if (!config.getString("BlockedActionParticles").isEmpty()) {
							Location bLoc = e.getRightClicked().getLocation();
							p.spawnParticle(
									Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
									bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
									config.getInt("BlockedActionParticleAmount"));
						}

						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onBucketFillEvent(PlayerBucketFillEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			if (config.getBoolean("BucketFilling")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						// Particles mark the block the bucket was used on, for filling here and
						// emptying in the next handler.
						Location bLoc = e.getBlockClicked().getLocation();
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
										bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
										config.getInt("BlockedActionParticleAmount"));
					}
					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onBucketEmptyEvent(PlayerBucketEmptyEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			if (config.getBoolean("BucketEmptying")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						Location bLoc = e.getBlockClicked().getLocation();
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()),
								bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5,
								config.getInt("BlockedActionParticleAmount"));
					}
					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onOpenInventoryEvent(InventoryOpenEvent e) {
		Player p = (Player) e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			// Any inventory opened by a guest is cancelled while OpenInventories is on, with no
			// check of the inventory type.
			if (config.getBoolean("OpenInventories")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), 0);
					}
					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e) {
		
		
		// Ensure blocked is set to true by default, and setting it to false is explicitly done
		boolean blocked = true; 
		// Implemented a boolean here since PLAYER should not display the message
		boolean showMessage = true;
		
		// Only hits dealt directly by a player are judged, and the victim's entity type picks
		// which config key decides. For example, a guest hitting a ZOMBIE with
		// AggressiveEntityDamage true gets particles at the zombie and the blocked message, and
		// the hit is cancelled.
		if (e.getDamager() instanceof Player) {
			
			
			Player p = ((Player) e.getDamager());
			if (!p.hasPermission("guestmode.play")) {
				if (isEnabledInWorld(p)) {
					
					switch (e.getEntityType())
					{
					// Hanging entities, armor stands, boats and minecarts follow BlockBreak, so
					// hitting them is treated like breaking blocks.
					case LEASH_HITCH:
					case PAINTING:
					case ITEM_FRAME:
					case ARMOR_STAND:
					case MINECART_COMMAND:
					case BOAT:
					case MINECART:
					case MINECART_CHEST:
					case MINECART_FURNACE:
					case MINECART_TNT:
					case MINECART_HOPPER:
					case MINECART_MOB_SPAWNER:
					case UNKNOWN:
						blocked = config.getBoolean("BlockBreak");
					break;
					
					// Hits on other players are blocked while GuestsCanDie is false and never send
					// the blocked chat message, though particles still appear.
					case PLAYER:
						blocked = !config.getBoolean("GuestsCanDie");
						showMessage = false;
					break;
					
					case ELDER_GUARDIAN:
					case WITHER_SKELETON:
					case STRAY:
					case WITHER_SKULL:
					case HUSK:
					case SHULKER_BULLET:
					case DRAGON_FIREBALL:
					case ZOMBIE_VILLAGER:
					case EVOKER:
					case VEX:
					case VINDICATOR:
					case ILLUSIONER:
					case CREEPER:
					case SKELETON:
					case SPIDER:
					case GIANT:
					case ZOMBIE:
					case SLIME:
					case GHAST:
					case PIG_ZOMBIE:
					case ENDERMAN:
					case CAVE_SPIDER:
					case SILVERFISH:
					case BLAZE:
					case MAGMA_CUBE:
					case ENDER_DRAGON:
					case WITHER:
					case WITCH:
					case ENDERMITE:
					case GUARDIAN:
					case SHULKER:
					case PHANTOM:
					case DROWNED:
					case PILLAGER:
					case RAVAGER:
						// Hostile mobs and hostile projectiles are protected only when
						// AggressiveEntityDamage is true.
						blocked = config.getBoolean("AggressiveEntityDamage");
					break;

					case SNOWBALL:
					case SMALL_FIREBALL:
					case SPLASH_POTION:
					case SPECTRAL_ARROW:
					case SKELETON_HORSE:
					case ZOMBIE_HORSE:
					case DONKEY:
					case MULE:
					case BAT:
					case PIG:
					case SHEEP:
					case COW:
					case CHICKEN:
					case SQUID:
					case WOLF:
					case MUSHROOM_COW:
					case SNOWMAN:
					case OCELOT:
					case IRON_GOLEM:
					case HORSE:
					case RABBIT:
					case POLAR_BEAR:
					case LLAMA:
					case PARROT:
					case VILLAGER:
					case TURTLE:
					case COD:
					case SALMON:
					case PUFFERFISH:
					case TROPICAL_FISH:
					case DOLPHIN:
					case CAT:
					case PANDA:
					case TRADER_LLAMA:
					case WANDERING_TRADER:
					case FOX:
						// Passive animals, villagers, tamed mounts and a few projectile types are
						// protected only when PassiveEntityDamage is true.
						blocked = config.getBoolean("PassiveEntityDamage");
					break;
					
					// This will block any entity actions unless one of the cases specified will match
					default:
						blocked = true;
						break;
					}
					
										
					
					if (blocked) {
						
						if (!config.getString("BlockedActionParticles").isEmpty()) {
							// Particles are spawned at the victim's location, not at the attacking
							// guest.
							p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getEntity().getLocation(), config.getInt("BlockedActionParticleAmount"));
						}
						if (!GetBlockedMessage(p.getLocale()).isEmpty() && showMessage) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onDamageEvent(EntityDamageEvent e) {
		// Covers damage the guest takes. Listed causes are cancelled while GuestsCanDie is false,
		// and any cause outside the list passes through. No chat message is sent, only the
		// optional particles.
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			switch (e.getCause()) {
			case CONTACT:
			case ENTITY_ATTACK:
			case ENTITY_SWEEP_ATTACK:
			case PROJECTILE:
			case SUFFOCATION:
			case FALL:
			case FIRE:
			case FIRE_TICK:
			case MELTING:
			case LAVA:
			case DROWNING:
			case BLOCK_EXPLOSION:
			case ENTITY_EXPLOSION:
			case VOID:
			case LIGHTNING:
			case SUICIDE:
			case STARVATION:
			case POISON:
			case MAGIC:
			case WITHER:
			case FALLING_BLOCK:
			case THORNS:
			case DRAGON_BREATH:
			case CUSTOM:
			case FLY_INTO_WALL:
			case HOT_FLOOR:
			case CRAMMING:
			case DRYOUT:
				if (!p.hasPermission("guestmode.play")) {
					if (config.getBoolean("GuestsCanDie") == false) {
						if (isEnabledInWorld(p)) {
							if (!config.getString("BlockedActionParticles").isEmpty()) {
								p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getEntity().getLocation(), config.getInt("BlockedActionParticleAmount"));
							}
							e.setCancelled(true);
						}
					}
				}
			break;
			default:
				break;
			}
		}
	}

	@EventHandler
	public void onEntityTarget(EntityTargetEvent e) {
		// Cancels mobs choosing a guest as their target while TargetByEntitys is on. No particles
		// or message are shown, since the guest took no action.
		if (e.getTarget() instanceof Player) {
			Player p = (Player) e.getTarget();
			if (!p.hasPermission("guestmode.play")) {
				if (config.getBoolean("TargetByEntitys")) {
					if (isEnabledInWorld(p)) {
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onVehicleDestroy(VehicleDamageEvent e) {
		// Vehicle damage by a guest is governed by BlockBreak, matching the boat and minecart
		// cases in onEntityDamage.
		if (e.getAttacker() instanceof Player) {
			Player p = (Player) e.getAttacker();
			if (!p.hasPermission("guestmode.play")) {
				if (config.getBoolean("BlockBreak")) {
					if (isEnabledInWorld(p)) {
						if (e.getAttacker() != null) {
							if (!config.getString("BlockedActionParticles").isEmpty()) {
								p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getVehicle().getLocation(), config.getInt("BlockedActionParticleAmount"));
							}
							if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
								p.sendMessage(GetBlockedMessage(p.getLocale()));
							}
							e.setCancelled(true);
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onVehicleEnter(VehicleEnterEvent e) {
		// Boarding a vehicle counts as interaction and follows BlockInteract, with particles at
		// the vehicle.
		if (e.getEntered() instanceof Player) {
			Player p = (Player) e.getEntered();
			if (!p.hasPermission("guestmode.play")) {
				if (config.getBoolean("BlockInteract")) {
					if (isEnabledInWorld(p)) {
						if (e.getEntered() != null) {
							if (!config.getString("BlockedActionParticles").isEmpty()) {
								p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getVehicle().getLocation(), config.getInt("BlockedActionParticleAmount"));
							}

							if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
								p.sendMessage(GetBlockedMessage(p.getLocale()));
							}

							e.setCancelled(true);
						}
					}
				}
			}
		}
	}

	@EventHandler
	public void onHangingsDestroyEvent(HangingBreakByEntityEvent e) {
		// Removal of hanging entities by a guest follows BlockBreak, the same key onEntityDamage
		// uses for hitting them.
		if (e.getRemover() instanceof Player) {
			Player p = (Player) e.getRemover();
			if (!p.hasPermission("guestmode.play")) {
				if (config.getBoolean("BlockBreak")) {
					if (isEnabledInWorld(p)) {
						if (!config.getString("BlockedActionParticles").isEmpty()) {
							p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getEntity().getLocation(), config.getInt("BlockedActionParticleAmount"));
						}
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlayerPickupItemEvent(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			// A refused pickup shows particles at the item but sends no chat message.
			if (config.getBoolean("ItemPickup")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getItem().getLocation(), config.getInt("BlockedActionParticleAmount"));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerDropItemEvent(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			// Dropping shares the DropItemsFromInventory key with onPlayerItemMoveEvent below.
			if (config.getBoolean("DropItemsFromInventory")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getItemDrop().getLocation(), config.getInt("BlockedActionParticleAmount"));
					}
					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					e.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPlayerItemMoveEvent(InventoryMoveItemEvent e) {
		// The holder of the initiating inventory decides whose move this is, and only player
		// holders are checked.
		if (e.getInitiator().getHolder() instanceof Player) {
			Player p = (Player) e.getInitiator().getHolder();
			if (!p.hasPermission("guestmode.play")) {
				if (config.getBoolean("DropItemsFromInventory")) {
					if (isEnabledInWorld(p)) {
						if (!config.getString("BlockedActionParticles").isEmpty()) {
							p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));
						}
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onElytraGlide(EntityToggleGlideEvent e) {
		if (e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if (!p.hasPermission("guestmode.play")) {
				// Cancelling the toggle keeps a guest from starting an elytra glide while Elytra
				// is on. Only the message is sent, with no particles.
				if (config.getBoolean("Elytra")) {
					if (isEnabledInWorld(p)) {
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onArmorStandManipulate(PlayerArmorStandManipulateEvent e) {
		Player p = e.getPlayer();
		// Armor-stand item swaps follow BlockInteract, sending the message without particles.
		if (e.getRightClicked() != null) {
			if (!p.hasPermission("guestmode.play")) {
				if (config.getBoolean("BlockInteract")) {
					if (isEnabledInWorld(p)) {
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onInventoryDragItem(InventoryClickEvent e) {
		if (e.getWhoClicked() instanceof Player) {
			Player p = (Player) e.getWhoClicked();
			if (!p.hasPermission("guestmode.play")) {
				// Every inventory click by a guest is cancelled while DragItemsFromInventory is
				// on, not only drags.
				if (config.getBoolean("DragItemsFromInventory")) {
					if (isEnabledInWorld(p)) {
						if (!config.getString("BlockedActionParticles").isEmpty()) {
							p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));
						}
						if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
							p.sendMessage(GetBlockedMessage(p.getLocale()));
						}
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerEnterBed(PlayerBedEnterEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			if (config.getBoolean("EnterBed")) {
				if (isEnabledInWorld(p)) {
					if (!config.getString("BlockedActionParticles").isEmpty()) {
						p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));
					}
					if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
						p.sendMessage(GetBlockedMessage(p.getLocale()));
					}
					
					// Prevent player spawn change by setting the bed coords
					p.setBedSpawnLocation(e.getPlayer().getWorld().getSpawnLocation());
					
					// Cancelled after the spawn reset, so the guest never sleeps and the respawn
					// point remains the world spawn.
					e.setCancelled(true);
				}
			}
		}
	}
	
	// Resets the bed spawn location to the world spawn after leaving
	@EventHandler
	public void onPlayerLeaveBed(PlayerBedLeaveEvent e) {
		Player p = e.getPlayer();
		if (!p.hasPermission("guestmode.play")) {
			if (config.getBoolean("EnterBed")) {
				if (isEnabledInWorld(p)) {
					// Runs whenever EnterBed is on, so any bed-leave event for a guest also puts
					// the respawn point back at the world spawn.
					p.setBedSpawnLocation(e.getPlayer().getWorld().getSpawnLocation());
				}
			}
		}
	}

	
}
