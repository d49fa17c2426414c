/*
 * Enforces a restricted "guest" mode on a Bukkit server. Players lacking the guestmode.play
 * permission, while in a world covered by BlockedWorlds, have their actions cancelled according to
 * boolean switches in the plugin config. One listener object registers itself on construction.
 * Most handlers follow the same steps: check the permission, the handler's switch and the world,
 * then optionally show particles and a localised blocked message before cancelling the event.
 * Joining players get a game mode at once and, after a delay, a localised welcome text and the
 * configured commands. Settings and messages are looked up on every event, not cached here.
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
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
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

/**
 * A player counts as a guest exactly when hasPermission("guestmode.play") is false. Players
 * holding that permission pass every handler untouched, apart from the game mode reset on join.
 */
public class PlayerHandler implements Listener {
    /**
     * Supplies the messages configuration and owns the delayed join task.
     */
    private Main plugin;
    /**
     * Settings such as BlockPlacement or BlockedWorlds are read by key from this object each time
     * an event fires.
     */
    private FileConfiguration config;

    public PlayerHandler(Main plugin, FileConfiguration config) {
        this.plugin = plugin;
        this.config = config;
        // Registering here means constructing the object is enough to start receiving events; a
        // second instance would register a second copy of every handler.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * Returns true only when the messages file has an entry under "lang.<langCode>". A locale
     * such as "en_us" needs a "lang.en_us" section.
     */
    private Boolean supportedLang(String langCode) {
        if(langCode.isEmpty())
            return false;

        // getString yields null for a missing path, which is how an absent language section is
        // detected.
        if(plugin.getMessagesConfig().getString("lang." + langCode) == null) {
            return false;
        }

        return true;
    }

    /**
     * Chooses the locale whose MessageOnPlayerJoin text is used. An empty or unsupported client
     * locale falls back to the code stored under the top-level "default" key, so a client
     * reporting "fr_fr" with no lang.fr_fr section reads lang.<default>.MessageOnPlayerJoin
     * instead.
     */
    private String GetJoinMessage(String langCode) {
        if(langCode.isEmpty()) {
            langCode = plugin.getMessagesConfig().getString("default");
        } else {
            if(!supportedLang(langCode))
                langCode = plugin.getMessagesConfig().getString("default");
        }

        // '&' colour codes are converted here, so a configured "&aWelcome" is shown in green.
        return ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("lang." + langCode + ".MessageOnPlayerJoin"));
    }

    /**
     * Uses the same locale fallback as the join message but reads BlockedActionMessage. Handlers
     * call it twice per blocked action, once to test for empty text and once to send it, so an
     * empty message turns the chat notice off.
     */
    private String GetBlockedMessage(String langCode) {
        if(langCode.isEmpty())
            langCode = plugin.getMessagesConfig().getString("default");
        else
            if(!supportedLang(langCode))
                langCode = plugin.getMessagesConfig().getString("default");

        return ChatColor.translateAlternateColorCodes('&', plugin.getMessagesConfig().getString("lang." + langCode + ".BlockedActionMessage"));
    }

    /**
     * Returns false when the material's enum name matches any non-empty BlockedMaterials entry,
     * ignoring case, either directly or with a "legacy_" prefix. An entry "chest" blocks both
     * CHEST and LEGACY_CHEST. An empty list allows everything.
     */
    private Boolean isAllowedMaterial(Material m) {
        for (String s : config.getStringList("BlockedMaterials")) {
            if (s.isEmpty())
                continue;

            if(m.name().equalsIgnoreCase(s))
                return false;

            if(m.name().equalsIgnoreCase("legacy_" + s))
                return false;
        }
        return true;
    }

    /**
     * Compares entity type names against the same BlockedMaterials list used for materials. An
     * entry such as "villager" blocks right-clicking villagers, while an entry naming only a block
     * has no effect here.
     */
    private Boolean isAllowedEntity(EntityType e) {
        for(String s : config.getStringList("BlockedMaterials")) {
            if(s.isEmpty())
                continue;

            if (e.name().equalsIgnoreCase(s))
                return false;

            if (e.name().equalsIgnoreCase("legacy_" + s))
                return false;
        }

        return true;
    }

    /**
     * Returns true when the player's current world name equals an entry in BlockedWorlds,
     * ignoring case. An empty list protects every world.
     */
    private boolean isEnabledInWorld(Player p) {
        // With BlockedWorlds [world, world_nether], a guest in "World_Nether" is covered and one
        // in "world_the_end" is not.
        List<String> enableInWorlds = config.getStringList("BlockedWorlds");
        boolean enableOnWorld = false;

        if(enableInWorlds.size() <= 0)
            enableOnWorld = true;
        else {
            for (String s : enableInWorlds) {
                if (s.equalsIgnoreCase(p.getWorld().getName()))
                    enableOnWorld = true;
            }
        }
        return enableOnWorld;
    }

    /**
     * Runs every CommandsOnJoin entry from the console after placeholder substitution. Only one
     * placeholder kind is substituted per command: a command containing <UUID> keeps any <Player>
     * text as written.
     */
    private void RunConsoleCommands(String name) {
        ConsoleCommandSender console = plugin.getServer().getConsoleSender();
        for(String s : config.getStringList("CommandsOnJoin")) {
            if(s.contains("<UUID>")) {
                // The UUID is found by looking the name up as an offline player rather than read
                // from an online Player object.
                UUID u = plugin.getServer().getOfflinePlayer(name).getUniqueId();
                s = s.replace("<UUID>", u.toString());
            } else if(s.contains("<Player>")) {
                s = s.replace("<Player>", name);
            }
            // The command is dispatched with console authority, so the guest's own permissions do
            // not limit it.
            plugin.getServer().dispatchCommand(console, s);
        }
    }

    /**
     * Performs the same substitution as the console variant, but each command is issued by the
     * guest through performCommand and so runs with the guest's own permissions.
     */
    private void RunCommandsAsPlayer(Player p) {
        for(String s : config.getStringList("CommandsOnJoin")) {
            if(s.contains("<UUID>")) {
                UUID u = plugin.getServer().getOfflinePlayer(p.getName()).getUniqueId();
                s = s.replace("<UUID>", u.toString());
            } else if(s.contains("<Player>")) {
                s = s.replace("<Player>", p.getName());
            }

            p.performCommand(s);
        }
    }

    /**
     * At HIGH priority the game mode is applied synchronously during the join event, while the
     * message and commands are deferred.
     */
    @EventHandler(priority=EventPriority.HIGH)
    public void onPlayerJoin(PlayerJoinEvent event) {
        // The task fires 60 ticks after the join, about three seconds at the usual 20 ticks per
        // second, on the main thread. Permission and world are read when it fires, so a guest who
        // changed world in the meantime is judged by the new one.
        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                Player p = event.getPlayer();

                if(!p.hasPermission("guestmode.play") && isEnabledInWorld(p)) {
                    String message = GetJoinMessage(p.getLocale());
                    // The regex matches a literal backslash followed by n, so a configured text
                    // "Welcome\nRead the rules" is sent as two chat lines, each trimmed of
                    // surrounding spaces.
                    String[] newLine = message.split("\\\\n");
                    for(String line : newLine)
                        p.sendMessage(line.trim());
                }

                // Commands run only for guests in a covered world and only when CommandsOnJoin has
                // entries. This condition is evaluated independently of the message block above.
                if(!config.getStringList("CommandsOnJoin").isEmpty() && !p.hasPermission("guestmode.play") && isEnabledInWorld(p)) {
                    // RunCommandsAs is compared lower-cased, so "Console" also works; any value
                    // other than player or console runs nothing.
                    switch (config.getString("RunCommandsAs").toLowerCase()) {
                        case "player":
                            RunCommandsAsPlayer(p);
                            break;
                        case "console":
                            RunConsoleCommands(p.getName());
                            break;
                    }
                }
            }
        }, 60);

        Player p = event.getPlayer();
        // Guests get the GamemodeOnJoin mode whenever that setting is non-empty. Unlike the
        // delayed part, this step does not consult BlockedWorlds.
        if(!p.hasPermission("guestmode.play") && !config.getString("GamemodeOnJoin").isEmpty()) {
            switch (config.getString("GamemodeOnJoin").toLowerCase()) {
                case "creative":
                    p.setGameMode(GameMode.CREATIVE);
                    break;
                case "adventure":
                    p.setGameMode(GameMode.ADVENTURE);
                    break;
                case "survival":
                    p.setGameMode(GameMode.SURVIVAL);
                    break;
                case "spectator":
                    p.setGameMode(GameMode.SPECTATOR);
                    break;
                // An unrecognised name such as "hardcore" falls back to the server's default game
                // mode.
                default:
                    p.setGameMode(plugin.getServer().getDefaultGameMode());
                    break;
            }
        } else if(p.hasPermission("guestmode.play")) {
            p.setGameMode(plugin.getServer().getDefaultGameMode());
        }
    }

    @EventHandler
    public void onPlayerMoveEvent(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        // With HealGuests on, every movement event restores a covered guest to full health and a
        // food level of 20, so damage and hunger do not accumulate while they move.
        if(config.getBoolean("HealGuests") && !p.hasPermission("guestmode.play") && isEnabledInWorld(p)) {
            p.setHealth(p.getMaxHealth());
            p.setFoodLevel(20);
        }
    }

    @EventHandler
    public void onFoodChange(FoodLevelChangeEvent e) {
        Player p = (Player) e.getEntity();
        if(!p.hasPermission("guestmode.play") && config.getBoolean("DisableHunger") && isEnabledInWorld(p)) {
            // Only decreases are cancelled: food dropping from 18 to 17 is blocked, while 18 to 20
            // from eating passes through.
            if(e.getFoodLevel() >= p.getFoodLevel())
                return;

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Player p = e.getPlayer();
        // This is the shape repeated by most handlers below: guest, switch enabled, covered world,
        // then particles, message and cancel.
        if(!p.hasPermission("guestmode.play") && config.getBoolean("BlockPlacement") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                Location bLoc = e.getBlock().getLocation();
                // Particles spawn centred over the block, one unit above its corner coordinates,
                // so block (10, 64, -3) gives (10.5, 65, -2.5). BlockedActionParticles must name a
                // Particle constant once upper-cased, and the particles are spawned for this
                // player only.
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            // Cancelling leaves the world unchanged; the particles and message are only feedback
            // to the guest.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Player p = e.getPlayer();
        if(!p.hasPermission("guestmode.play") && config.getBoolean("BlockBreak") &&  isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                Location bLoc = e.getBlock().getLocation();
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void  onPlayerInteract(PlayerInteractEvent e) {
        if (e.getPlayer() instanceof Player) {
            Player p = e.getPlayer();

            // Block clicks, air clicks and physical triggers each get their own rules below, and
            // any other action passes.
            switch (e.getAction()) {
                case LEFT_CLICK_BLOCK:
                case RIGHT_CLICK_BLOCK:
                    if(!p.hasPermission("guestmode.play") && config.getBoolean("BlockInteract") && isEnabledInWorld(p)) {
                        // The clicked block's type is checked first; if it is allowed, the held
                        // item is checked next. Either a blocked block or a blocked held material
                        // cancels the click.
                        if (!isAllowedMaterial(e.getClickedBlock().getType())) {
                            if (!config.getString("BlockedActionParticles").isEmpty()) {
                                Location bLoc = e.getClickedBlock().getLocation();
                                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
                            }

                            if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
                                p.sendMessage(GetBlockedMessage(p.getLocale()));
                            }

                            e.setCancelled(true);
                            // Leaves the switch so the held-item check is skipped once the block
                            // itself has been refused.
                            break;
                        } else if (!isAllowedMaterial(e.getMaterial())) {
                            if (!config.getString("BlockedActionParticles").isEmpty()) {
                                Location bLoc = e.getClickedBlock().getLocation();
                                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
                            }

                            if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
                                p.sendMessage(GetBlockedMessage(p.getLocale()));
                            }

                            e.setCancelled(true);
                        }
                    }
                    break;
                // Air clicks can only be refused because of the held item, and no particles are
                // spawned for them.
                case LEFT_CLICK_AIR:
                case RIGHT_CLICK_AIR:
                    if(!p.hasPermission("guestmode.play") && config.getBoolean("BlockInteract") && isEnabledInWorld(p)) {
                        if (!isAllowedMaterial(e.getMaterial())) {
                            if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
                                p.sendMessage(GetBlockedMessage(p.getLocale()));
                            }

                            e.setCancelled(true);
                        }
                    }
                    break;
                // PHYSICAL covers triggers such as stepping on pressure plates. It is cancelled
                // without a chat message, with particles at the guest's own location.
                case PHYSICAL:
                    if(!p.hasPermission("guestmode.play") && config.getBoolean("PhysicalInteract") && isEnabledInWorld(p)) {
                        if (!config.getString("BlockedActionParticles").isEmpty()) {
                            p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));
                        }

                        e.setCancelled(true);
                    }
                    break;
            }
        }
    }

    @EventHandler
    public void onPlayerInteractEntityEvent(PlayerInteractEntityEvent e) {
        Player p = e.getPlayer();
        // The Interact switch also governs entering vehicles and armor stand manipulation further
        // down.
        if(!p.hasPermission("guestmode.play") && config.getBoolean("Interact") && isEnabledInWorld(p)) {
            // Only entity types named in BlockedMaterials are refused; right-clicking any other
            // entity is allowed even with Interact on.
            if(!isAllowedEntity(e.getRightClicked().getType())) {
                if (!config.getString("BlockedActionParticles").isEmpty()) {
                    Location bLoc = e.getRightClicked().getLocation();
                    p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
                }

                if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
                    p.sendMessage(GetBlockedMessage(p.getLocale()));
                }

                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onBucketFillEvent(PlayerBucketFillEvent e) {
        Player p = e.getPlayer();
        // Bucket filling and emptying have separate switches, and both place particles above the
        // clicked block.
        if(!p.hasPermission("guestmode.play") && config.getBoolean("BucketFilling") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                Location bLoc = e.getBlockClicked().getLocation();
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBucketEmptyEvent(PlayerBucketEmptyEvent e) {
        Player p = e.getPlayer();
        if(!p.hasPermission("guestmode.play") && config.getBoolean("BucketEmptying") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                Location bLoc = e.getBlockClicked().getLocation();
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onOpenInventoryEvent(InventoryOpenEvent e) {
        Player p = (Player)e.getPlayer();
        if(!p.hasPermission("guestmode.play") && config.getBoolean("OpenInventories") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                // This handler passes a particle count of 0 rather than
                // BlockedActionParticleAmount.
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(),0);
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockDamage(BlockDamageEvent e) {
        Player p = e.getPlayer();
        if(!p.hasPermission("guestmode.play") && config.getBoolean("BlockDamage") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                Location bLoc = e.getBlock().getLocation();
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), bLoc.getBlockX() + 0.5, bLoc.getBlockY() + 1, bLoc.getBlockZ() + 0.5, config.getInt("BlockedActionParticleAmount"));
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        // cancel decides whether the hit is refused; showMessage lets the guest-versus-player case
        // stay silent.
        boolean cancel = false;
        boolean showMessage = true;

        Player p;
        if((e.getDamager() instanceof Player)) {
            p = (Player)e.getDamager();
            if(!p.hasPermission("guestmode.play") && isEnabledInWorld(p)) {
                // The first matching branch wins. A Monster victim uses AggressiveEntityDamage,
                // Animals and Villagers use PassiveEntityDamage, and another Player uses
                // GuestsCanDie.
                if (e.getEntity() instanceof Monster && config.getBoolean("AggressiveEntityDamage")) {
                    cancel = true;
                } else if (e.getEntity() instanceof Animals && config.getBoolean("PassiveEntityDamage")) {
                    cancel = true;
                } else if (e.getEntity() instanceof Villager && config.getBoolean("PassiveEntityDamage")) {
                    cancel = true;
                } else if (e.getEntity() instanceof Player && !config.getBoolean("GuestsCanDie")) {
                    cancel = true;
                    showMessage = false;
                }

                if (cancel) {
                    if (!config.getString("BlockedActionParticles").isEmpty()) {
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

    @EventHandler
    public void onDamageEvent(EntityDamageEvent e) {
        // Guests in covered worlds with GuestsCanDie off take no damage from the causes listed
        // below; causes not listed are left alone.
        if (e.getEntity() instanceof  Player) {
            Player p = (Player)e.getEntity();

            switch (e.getCause()) {
                case ENTITY_ATTACK:
                case FIRE_TICK:
                case PROJECTILE:
                case ENTITY_SWEEP_ATTACK:
                case ENTITY_EXPLOSION:
                case BLOCK_EXPLOSION:
                case CONTACT:
                case FALL:
                case FIRE:
                case MELTING:
                case LAVA:
                case DROWNING:
                case VOID:
                case LIGHTNING:
                case SUFFOCATION:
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
                case SUICIDE:
                    if(!p.hasPermission("guestmode.play") && !config.getBoolean("GuestsCanDie") && isEnabledInWorld(p)) {
                        if(!config.getString("BlockedActionParticles").isEmpty()) {
                            // Particles appear at the guest's own position, and this handler sends
                            // no message.
                            p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getEntity().getLocation(), config.getInt("BlockedActionParticleAmount"));
                        }

                        e.setCancelled(true);
                    }
                    break;
            }
        }
    }

    @EventHandler
    public void onEntityTarget(EntityTargetEvent e) {
        if(e.getTarget() instanceof Player) {
            Player p = (Player)e.getTarget();

            // TargetByEntitys stops mobs from choosing a covered guest as their target, without
            // particles or a message.
            if(!p.hasPermission("guestmode.play") && config.getBoolean("TargetByEntitys") && isEnabledInWorld(p)) {
                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onVehicleDestroy(VehicleDamageEvent e) {
        if (e.getAttacker() instanceof Player) {
            Player p = (Player)e.getAttacker();
            // Vehicle damage shares the EntityDamage switch with hanging entities such as
            // paintings and item frames below.
            if (!p.hasPermission("guestmode.play") && config.getBoolean("EntityDamage") && isEnabledInWorld(p)) {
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

    @EventHandler
    public void onVehicleEnter(VehicleEnterEvent e) {
        if(e.getEntered() instanceof Player) {
            Player p = (Player)e.getEntered();
            // Entering a vehicle is refused under the Interact switch, with particles at the
            // vehicle.
            if (!p.hasPermission("guestmode.play") && config.getBoolean("Interact") && isEnabledInWorld(p)) {
                if(e.getEntered() != null) {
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

    @EventHandler
    public void onHangingsDestroyEvent(HangingBreakByEntityEvent e) {
        if(e.getRemover() instanceof Player) {
            Player p = (Player)e.getRemover();
            // Only removals done directly by a player are handled here.
            if(!p.hasPermission("guestmode.play") && config.getBoolean("EntityDamage") && isEnabledInWorld(p)) {
                if(!config.getString("BlockedActionParticles").isEmpty()) {
                    p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getEntity().getLocation(), config.getInt("BlockedActionParticleAmount"));
                }

                if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                    p.sendMessage(GetBlockedMessage(p.getLocale()));
                }

                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlayerPickupItemEvent(PlayerPickupItemEvent e) {
        Player p = e.getPlayer();
        // Pickup is cancelled with particles at the item but sends no chat message.
        if(!p.hasPermission("guestmode.play") && config.getBoolean("ItemPickup") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getItem().getLocation(), config.getInt("BlockedActionParticleAmount"));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerDropItemEvent(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        // Dropping items shares the DropItemsFromInventory switch with the inventory move handler
        // below.
        if(!p.hasPermission("guestmode.play") && config.getBoolean("DropItemsFromInventory") && isEnabledInWorld(p)) {
            if(!config.getString("BlockedActionParticles").isEmpty()) {
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), e.getItemDrop().getLocation(), config.getInt("BlockedActionParticleAmount"));
            }

            if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                p.sendMessage(GetBlockedMessage(p.getLocale()));
            }

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerItemMoveEvent(InventoryMoveItemEvent e) {
        // Only moves whose initiating inventory is held by a player are considered.
        if(e.getInitiator().getHolder() instanceof Player) {
            Player p = (Player)e.getInitiator().getHolder();
            if(!p.hasPermission("guestmode.play") && config.getBoolean("DropItemsFromInventory") && isEnabledInWorld(p)) {
                if(!config.getString("BlockedActionParticles").isEmpty()) {
                    p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));
                }

                if(!GetBlockedMessage(p.getLocale()).isEmpty()) {
                    p.sendMessage(GetBlockedMessage(p.getLocale()));
                }

                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onElytraGlide(EntityToggleGlideEvent e) {
        if(e.getEntity() instanceof Player) {
            Player p = (Player)e.getEntity();

            // Elytra has its own switch; cancelling the toggle stops the glide from changing, with
            // a message but no particles.
            if (!p.hasPermission("guestmode.play") && config.getBoolean("Elytra") && isEnabledInWorld(p)) {
                if (!GetBlockedMessage(p.getLocale()).isEmpty()) {
                    p.sendMessage(GetBlockedMessage(p.getLocale()));
                }

                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onArmorStandManipulate(PlayerArmorStandManipulateEvent e) {
        Player p = e.getPlayer();

        if(e.getRightClicked() != null) {
            if (!p.hasPermission("guestmode.play") && config.getBoolean("Interact") && isEnabledInWorld(p)) {
                if (!GetBlockedMessage(p.getLocale()).isEmpty())
                    p.sendMessage(GetBlockedMessage(p.getLocale()));

                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onInventoryDragItem(InventoryClickEvent e) {
        if(e.getWhoClicked() instanceof Player) {
            Player p = (Player)e.getWhoClicked();

            // Every inventory click by a covered guest is refused under DragItemsFromInventory,
            // not only drags, with particles at the guest.
            if (!p.hasPermission("guestmode.play") && config.getBoolean("DragItemsFromInventory") && isEnabledInWorld(p)) {
                if (!config.getString("BlockedActionParticles").isEmpty())
                    p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));

                if (!GetBlockedMessage(p.getLocale()).isEmpty())
                    p.sendMessage(GetBlockedMessage(p.getLocale()));

                e.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlayerEnterBed(PlayerBedEnterEvent e) {
        Player p = e.getPlayer();

        if (!p.hasPermission("guestmode.play") && config.getBoolean("EnterBed") && isEnabledInWorld(p)) {
            if (!config.getString("BlockedActionParticles").isEmpty())
                p.spawnParticle(Particle.valueOf(config.getString("BlockedActionParticles").toUpperCase()), p.getLocation(), config.getInt("BlockedActionParticleAmount"));

            if (!GetBlockedMessage(p.getLocale()).isEmpty())
                p.sendMessage(GetBlockedMessage(p.getLocale()));

            // Before cancelling, the guest's bed spawn is set to the world spawn, so clicking a
            // bed cannot move their respawn point.
            p.setBedSpawnLocation(e.getPlayer().getWorld().getSpawnLocation());

            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerLeaveBed(PlayerBedLeaveEvent e) {
        Player p = e.getPlayer();

        if (!p.hasPermission("guestmode.play") && config.getBoolean("EnterBed") && isEnabledInWorld(p)) {
            // Leaving a bed also resets the bed spawn to the world spawn, under the same EnterBed
            // switch.
            p.setBedSpawnLocation(e.getPlayer().getWorld().getSpawnLocation());
        }
    }
}
