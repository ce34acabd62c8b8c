/*
 * Handles /magicwand for players: list shows the spells bound to the held wand, bind opens a spell
 * menu whose callback writes the choice onto the wand, and get hands out a new wand. Wand state
 * lives in the item's persistent data container as a DIVIDER-joined string of spell ids plus the
 * id of the current spell. bindSpell rewrites both, together with the lore and the color of the
 * item name.
 */
package com.lorvalor.MagicWand;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class Commands implements CommandExecutor {
    private final MagicWand plugin;
    public Commands(MagicWand plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if ( command.getName().equalsIgnoreCase("magicwand") ) {

            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be run by a player.");
                return true;
            }

            Player player = (Player) sender;

            // Nothing given
            if (args.length < 1) return false;

            // List spells
            else if (args[0].equalsIgnoreCase("list")) {
                if (!player.hasPermission("magicwand.list")) {
                    plugin.msg("messages.no-command-permission", player, ImmutableMap.of("", ""));
                    return true;
                }

                ItemStack hand_item = player.getInventory().getItemInMainHand();
                // A listable wand must be an enchanted blaze rod that also has at least one lore
                // line; wands made by get start with one.
                if ( !(hand_item.getType() == Material.BLAZE_ROD && hand_item.getEnchantments().size() > 0 && hand_item.getItemMeta().getLore() != null && hand_item.getItemMeta().getLore().size() > 0) ) {
                    plugin.msg("messages.no-wand", player, ImmutableMap.of("", ""));
                    return true;
                }

                PersistentDataContainer container = hand_item.getItemMeta().getPersistentDataContainer();
                // A wand that never had a spell bound carries no stored list.
                if (!container.has(plugin.allSpellsKey, PersistentDataType.STRING)) {
                    plugin.msg("messages.no-spells", player, ImmutableMap.of("", ""));
                    return true;
                }

                String s = container.get(plugin.allSpellsKey, PersistentDataType.STRING);
                // The stored string is split back into ids, and each id is shown by its name from
                // plugin.spells.
                List<String> boundSpells = Arrays.asList( s.split(plugin.DIVIDER) );

                StringJoiner msg = new StringJoiner(", ");
                for (String spell : boundSpells) {
                    // The current spell is prefixed green, and every entry ends with a color reset
                    // so the highlight does not spill into the next entry.
                    String prefix = ( spell.equals(container.get(plugin.currentSpellKey, PersistentDataType.STRING)) ) ? ChatColor.GREEN.toString() : "";
                    msg.add( prefix + plugin.spells.get(spell) + ChatColor.RESET);
                }
                plugin.msg("messages.bound-spells", player, ImmutableMap.of("spells", msg.toString()));

                return true;
            }

                // All other commands
            else if (!player.hasPermission("magicwand.command")) {
                plugin.msg("messages.no-command-permission", player, ImmutableMap.of("",""));
                return true;
            }

            // Bind spell
            else if (args[0].equalsIgnoreCase("bind")) {
                ItemStack hand_item = player.getInventory().getItemInMainHand();
                // Unlike list, bind accepts an enchanted blaze rod without lore.
                if (!(hand_item.getType() == Material.BLAZE_ROD && hand_item.getEnchantments().size() > 0)) {
                    plugin.msg("messages.no-wand", player, ImmutableMap.of("",""));
                    return true;
                }

                SpellGUI gui = new SpellGUI(plugin);
                // The menu reports the choice later through this callback, and bindSpell then acts
                // on whatever the player holds in the main hand at that moment.
                gui.openInventory(player, new CompletionHandler() {
                    @Override
                    public void bind(String spell) {
                        bindSpell(spell, player);
                    }
                });
                return true;
            }

            // Get wand
            else if (args[0].equalsIgnoreCase("get")) {
                ItemStack wand = new ItemStack(Material.BLAZE_ROD,1);
                // The enchantment, hidden by the item flag, is what marks the rod as a wand: every
                // check here and in EventListener looks for a blaze rod with any enchantment.
                wand.addUnsafeEnchantment(Enchantment.DIG_SPEED, 1);
                ItemMeta meta = wand.getItemMeta();
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
                meta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + plugin.wandName);
                ArrayList<String> lore = new ArrayList<>();
                // Default lore from config, with & color codes translated, fills the first lore
                // line, which selecting a spell later overwrites.
                String def = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.default-lore"));
                lore.add(def);
                meta.setLore(lore);
                wand.setItemMeta(meta);
                Inventory inventory = player.getInventory();
                inventory.addItem(wand);
                plugin.msg("messages.wand-gotten", player, ImmutableMap.of("command", label));
                return true;
            }

            // Invalid command
            else {
                plugin.msg("messages.invalid-command", player, ImmutableMap.of("command", args[0]));
                // Returning false also makes Bukkit print the command's usage text after the
                // invalid-command message.
                return false;
            }

        } else { return false; }
    }

    /**
     * Binds the spell with the given display name to the main-hand item: updates the stored id
     * list, makes it the current spell, replaces the lore with the spell name and recolors the
     * item name. Always returns true, even for a duplicate bind, which only skips adding to the
     * list.
     */
    public boolean bindSpell(String spell_name, Player player) {
        //Get wand meta
        ItemStack hand_item = player.getInventory().getItemInMainHand();
        ItemMeta meta = hand_item.getItemMeta();
        PersistentDataContainer container = meta.getPersistentDataContainer();

        //Get spell id
        String spell_id = plugin.getSpellId(spell_name);
        // The menu hands over a display name, which getSpellId maps to the stored id. Choosing the
        // all-spells entry stores every id in plugin.spells order and makes the last spell in that
        // order current.
        if (spell_name.equals( plugin.allName )) { // add all spells:
            spell_name = String.valueOf(plugin.spells.values().toArray()[plugin.spells.size() - 1]);
            spell_id = plugin.getSpellId(spell_name);
            container.set(plugin.allSpellsKey, PersistentDataType.STRING, String.join(plugin.DIVIDER, plugin.spells.keySet()) );
            plugin.msg("messages.bind.bound-all", player, ImmutableMap.of("", ""));
        } else if ( container.has(plugin.allSpellsKey, PersistentDataType.STRING) ) { // Add to rest
            String s = container.get(plugin.allSpellsKey, PersistentDataType.STRING);
            ArrayList<String> boundSpells = new ArrayList<>( Arrays.asList( s.split(plugin.DIVIDER) ) );
            // A duplicate only changes the message; execution still continues below and makes that
            // spell current again.
            if (boundSpells.contains(spell_id)) {
                plugin.msg("messages.bind.double-bind", player, ImmutableMap.of("",""));
            } else {
                boundSpells.add(spell_id);
                container.set(plugin.allSpellsKey, PersistentDataType.STRING, String.join(plugin.DIVIDER, boundSpells) );
                plugin.msg("messages.bind.bound-spell", player, ImmutableMap.of("spell", spell_name));
            }
        } else { // Add as first
            // With no list yet, the single id is the whole stored string.
            container.set(plugin.allSpellsKey, PersistentDataType.STRING, spell_id);
            plugin.msg("messages.bind.bound-spell", player, ImmutableMap.of("spell", spell_name));
        }

        //Bind new spell
        container.set(plugin.currentSpellKey, PersistentDataType.STRING, spell_id);
        // Replaces every lore line, so a uses-left line added by EventListener is dropped.
        meta.setLore(Arrays.asList(ChatColor.GOLD + spell_name));
        //Change color according to the spell's position
        ChatColor col = ChatColor.getByChar(Integer.toHexString( new ArrayList<String>( plugin.spells.values() ).indexOf(spell_name) + 2));
        meta.setDisplayName(col + "" + ChatColor.BOLD + plugin.wandName);
        hand_item.setItemMeta(meta);
        return true;
    }
}
