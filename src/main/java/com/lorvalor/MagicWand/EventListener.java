/*
 * Turns clicks made with a wand, which is any enchanted blaze rod, into spell actions. onClick
 * reads the current spell id and the bound list from the wand's persistent data. Left clicks cycle
 * the current spell. Right clicks check and set a cooldown, run the matching spell, save the meta
 * and count uses. Cooldown end time, use count, current spell and bound list are all stored on the
 * item itself, so they move with the wand.
 */
package com.lorvalor.MagicWand;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class EventListener implements Listener {
    private final MagicWand plugin;
    public EventListener(MagicWand plugin) {
        this.plugin = plugin;
        // Registering here means that constructing the listener is all it takes to start receiving
        // events.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        //Get wand
        ItemStack hand_item = player.getInventory().getItemInMainHand();
        // Any enchanted blaze rod counts as a wand; other items are left untouched.
        if (!(hand_item.getType() == Material.BLAZE_ROD && hand_item.getEnchantments().size() > 0))
            return;

        if (!player.hasPermission("magicwand.use")) {
            plugin.msg("messages.no-use-permission", player, ImmutableMap.of("",""));
            return;
        }

        //Found a wand, cancel event
        event.setCancelled(true);

        boolean doneSpell = false;
        //Get wand meta
        ItemMeta meta = hand_item.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();

        //Get spell id
        if (!container.has(plugin.currentSpellKey, PersistentDataType.STRING)) return;
        // A wand with no current spell does nothing beyond the cancelled event.
        String spell = container.get(plugin.currentSpellKey, PersistentDataType.STRING);

        //Left click, change spell
        if (event.getAction() == Action.LEFT_CLICK_AIR || event.getAction() == Action.LEFT_CLICK_BLOCK) {

            // Left clicks cycle through the bound list and return before the cooldown check, so
            // switching spells costs no cooldown and no use.
            String s = container.get(plugin.allSpellsKey, PersistentDataType.STRING);
            List<String> spell_ids = Arrays.asList( s.split(plugin.DIVIDER) );

            if (spell_ids.size() > 1) {
                for (int i = 0; i < spell_ids.size(); i++) {
                    if (spell.equals(spell_ids.get(i))) { // found spell
                        // Wraps to the start: with ids [a, b, c] and current c at index 2, (2 + 1)
                        // % 3 = 0 selects a. If the current id is not in the list, nothing matches
                        // and nothing changes.
                        int new_index = (i + 1) % spell_ids.size();
                        String new_spell_id = spell_ids.get(new_index);
                        String new_spell_name = plugin.spells.get(new_spell_id);

                        container.set(plugin.currentSpellKey, PersistentDataType.STRING, new_spell_id);

                        // An id still on the wand but missing from plugin.spells gets a
                        // placeholder name, yet that id is still selected.
                        if (new_spell_name == null) {
                            new_spell_name = "Spell has been deleted";
                        }

                        //Change color according to spell id
                        ChatColor col = ChatColor.getByChar(Integer.toHexString(new ArrayList<String>(plugin.spells.keySet()).indexOf(new_spell_id) + 2));
                        meta.setDisplayName(col + "" + ChatColor.BOLD + plugin.wandName);

                        // Update lore
                        List<String> lore = meta.getLore();
                        // Only the first lore line changes, so a uses-left second line survives.
                        lore.set(0, ChatColor.GOLD + new_spell_name);
                        meta.setLore(lore);

                        // Saved right away because this path returns before the save at the end.
                        hand_item.setItemMeta(meta);
                        plugin.msg("messages.spells.spell-selected", player, ImmutableMap.of("spell", new_spell_name));
                        break;
                    }
                }
            }
            return;
        }

        //Cooldown
        if (!player.hasPermission("magicwand.bypass.cooldown")) {
            // Stored as an absolute end time in milliseconds, so it holds across restarts and
            // stays with the wand.
            if (container.has(plugin.cooldownKey, PersistentDataType.LONG)) {
                long current = System.currentTimeMillis();
                long endTime = container.get(plugin.cooldownKey, PersistentDataType.LONG);
                if (current < endTime) {
                    // Adding one rounds a partial second up: 2500 ms left gives 2500 / 1000 + 1 =
                    // 3, and exactly 2000 ms also gives 3.
                    int wait = ((int) (endTime - current) / 1000) + 1; //seconds, int division, and round up
                    plugin.msg("messages.cooldown", player, ImmutableMap.of("cooldown", ""+wait));
                    return;
                }
            }
            // The new end time sits only on the meta here and reaches the item at the save below
            // only if a spell runs, so a click that casts nothing starts no cooldown.
            container.set(plugin.cooldownKey, PersistentDataType.LONG, System.currentTimeMillis() + plugin.cooldownTime * 1000);
        }

        //Right-click in the air, targeted effects
        if (event.getAction() == Action.RIGHT_CLICK_AIR) {
            if ( spell.equalsIgnoreCase("teleport") ) {
                // Looks up to 50 blocks along the line of sight; the null set treats only air as
                // see-through.
                Block target = player.getTargetBlock(null, 50);

                if (target.getType() != Material.AIR) {
                    Boolean teleported = false;

                    // Each position sits at block center, i - 0.5 above the target's base. At i =
                    // 1 it lands inside the non-air target itself, so the first usable spot is i =
                    // 2, in the block on top of the target, which needs that block and the one
                    // above it to be air.
                    for (int i=1; i<10; i++) {
                        Location new_loc = target.getLocation().add(.5, i-.5, .5);
                        if (new_loc.getBlock().getType() == Material.AIR && new_loc.getBlock().getRelative(BlockFace.UP).getType() == Material.AIR) {
                            new_loc.setPitch(player.getLocation().getPitch());
                            new_loc.setYaw(player.getLocation().getYaw());
                            // The player's earlier velocity is cleared for the jump and reapplied
                            // on arrival.
                            Vector vel = player.getVelocity();
                            player.setVelocity(new Vector());
                            player.teleport( new_loc, PlayerTeleportEvent.TeleportCause.PLUGIN );
                            player.setVelocity(vel);
                            teleported = true;
                            break;
                        }
                    }
                    if (!teleported) plugin.msg("messages.spells.unsafe-teleport", player, ImmutableMap.of("",""));
                } else {
                    plugin.msg("messages.spells.unsafe-teleport", player, ImmutableMap.of("",""));
                }

                // Counts as cast even when no safe spot is found, so the cooldown and a use are
                // still spent.
                doneSpell = true;
            }
            else if ( spell.equalsIgnoreCase("firework") ) {
                Firework firework = player.getWorld().spawn( player.getLocation().add(0,1.2,0), Firework.class);
                FireworkMeta fwmeta = firework.getFireworkMeta();
                FireworkEffect fireworkEffect;
                // With particles off, the firework carries no effects.
                if (plugin.particles) {
                    fireworkEffect = FireworkEffect.builder().withColor(Color.BLUE, Color.ORANGE, Color.YELLOW, Color.RED, Color.GREEN).withFlicker().with(FireworkEffect.Type.BALL).build();
                    fwmeta.addEffects(fireworkEffect);
                }
                fwmeta.setPower(2);
                firework.setFireworkMeta(fwmeta);
                // Shot at an angle so the velocity along the look direction is used rather than a
                // vertical rise.
                firework.setShotAtAngle(true);
                firework.setVelocity( player.getLocation().getDirection().multiply(1.5) );
                doneSpell = true;
            }
            else if ( spell.equalsIgnoreCase("lightning") ) {
                Location loc = player.getTargetBlock(null, 50).getLocation();
                loc.getWorld().strikeLightning(loc);
                doneSpell = true;
            }
            else if ( spell.equalsIgnoreCase("launch") ) {
                Location loc = player.getTargetBlock(null, 50).getLocation();
                Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(177, 52, 235), 2);
                // Location.add changes loc itself, so with particles on, the entity search below
                // is centered one block higher.
                if (plugin.particles) player.spawnParticle( Particle.REDSTONE, loc.add(0, 1, 0), 20, .5, .5, .5, dustOptions);
                // Hits living entities in a 2-block box around that point, which can include the
                // caster, with 4 damage credited to the player and an upward push.
                for (Entity ent : loc.getWorld().getNearbyEntities(loc, 2, 2, 2)) {
                    if (ent instanceof LivingEntity) {
                        ((LivingEntity) ent).damage(4, player);
                        ((LivingEntity) ent).setVelocity(new Vector(0,1,0));
                    }
                }
                doneSpell = true;
            }
        }
        //Right-click in the air or on a block
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if ( spell.equalsIgnoreCase("fireball") ) {
                SmallFireball fireball = player.getWorld().spawn( player.getLocation().add(0,1.2,0), SmallFireball.class);
                // Not incendiary, so its impact does not start fires.
                fireball.setIsIncendiary(false);
                fireball.setVelocity( player.getLocation().getDirection().multiply(1.5) );
                doneSpell = true;
            }
            else if ( spell.equalsIgnoreCase("heal") ) {
                Double max_health = player.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
                // Heals 10 health points, capped at the max-health attribute.
                player.setHealth( Math.min(max_health, player.getHealth() + 10) );
                if( plugin.particles ) {
                    // Eighteen hearts at 20-degree steps on a ring of radius 1, one block up; for
                    // example, i = 90 gives x = 0 and z = 1.
                    for (int i = 0; i < 360; i += 20) {
                        double angle = i * Math.PI / 180;
                        double x = 1 * Math.cos(angle);
                        double z = 1 * Math.sin(angle);
                        Location loc = player.getLocation().add(x, 1, z);

                        player.getWorld().spawnParticle(Particle.HEART, loc, 1, 0, 0, 0, 0, null, true);
                    }
                }
                doneSpell = true;
            }
            else if ( spell.equalsIgnoreCase("killshield") ) {
                // The metadata flag marks an active shield; casting again while it is set starts
                // no second task but still counts as a cast.
                if ( !player.hasMetadata("killshield") ) {
                    player.setMetadata("killshield", new FixedMetadataValue(plugin, true));

                    // Runs every tick from the cast onward; i counts ticks.
                    new BukkitRunnable() {
                        private int i = 0;
                        public void run() {

                            // stop after 5sec
                            if (this.i >= 100) {
                                // After 100 ticks, about 5 seconds at 20 ticks per second, the
                                // flag is cleared and the task is cancelled; cancel does not
                                // return, so this last run still completes.
                                player.removeMetadata("killshield", plugin);
                                cancel();
                            }

                            i++;

                            // attacking
                            if (i % 5 == 0) {
                                // Every fifth tick, nearby living entities other than the caster
                                // take 1 damage. The query box reaches 3 blocks each way, and
                                // distanceSquared <= 6 trims it to about 2.45 blocks.
                                for (Entity ent : player.getNearbyEntities(3, 3, 3)) {
                                    if (ent instanceof LivingEntity && ent.getLocation().distanceSquared(player.getLocation()) <= 6 && ent != player)
                                        ((LivingEntity) ent).damage(1, player);
                                }
                            }
                            // shield particles:
                            if (!plugin.particles) return;

                            // Each tick draws a short arc of angle π/10 at four radii. The arc's
                            // start moves π/10 per tick, so the shield turns once every 20 ticks,
                            // and y rises and falls by 0.2 three times per turn.
                            for (double t = 0; t <= Math.PI / 10; t += Math.PI / 100) {
                                for (double r : Arrays.asList(1.5, 1.2, 0.9, 1.8)) {
                                    double angle = i * Math.PI / 10 + t;
                                    double x = r * Math.cos(angle);
                                    double y = 0.8 + 0.2 * Math.sin(3 * angle);
                                    double z = r * Math.sin(angle);

                                    Location new_loc = player.getLocation().add(x, y, z);
                                    // Green grows by 25 per tick modulo 255, shifting the color
                                    // from red toward yellow and back; tick 11 gives 275 % 255 =
                                    // 20.
                                    int green_amount = (25 * i) % 255;
                                    Particle.DustOptions col = new Particle.DustOptions(Color.fromRGB(255, green_amount, 0), 0.5f);
                                    player.getWorld().spawnParticle(Particle.REDSTONE, new_loc, 1, 0, 0, 0, 0, col, true);
                                }
                            }
                        }
                    }.runTaskTimer(plugin, 0L, 1L);
                }
                doneSpell = true;
            }
        }
        // stop if no spell was activated
        if (!doneSpell) return;
        hand_item.setItemMeta(meta); // keeps the cooldown end time, whatever the uses setting

        //Uses
        if (!player.hasPermission("magicwand.bypass.uses") && plugin.wandUses > 0) {
            // Counting is skipped when wandUses is 0 or less; the first counted cast stores 1.
            int usedTimes = 1;
            if (container.has(plugin.usesKey, PersistentDataType.INTEGER)) {
                usedTimes = container.get(plugin.usesKey, PersistentDataType.INTEGER) + 1;
            }

            // With wandUses 3, the first two casts store 1 and 2 and show 2 and 1 uses left, and
            // the third cast removes the wand from the held slot.
            if (usedTimes >= plugin.wandUses) {
                plugin.msg("messages.max-uses", player, ImmutableMap.of("max_uses", ""+plugin.wandUses));
                player.getInventory().clear(player.getInventory().getHeldItemSlot());
            } else {
                container.set(plugin.usesKey, PersistentDataType.INTEGER, usedTimes);
                // Rebuilds the lore from the spell-name line plus a uses-left line; the config
                // text is used as is, without & color translation.
                meta.setLore(Arrays.asList(meta.getLore().get(0), plugin.getConfig().getString("messages.uses-left-lore") + (plugin.wandUses - usedTimes)));
                hand_item.setItemMeta(meta);
            }
        }
    }

}
