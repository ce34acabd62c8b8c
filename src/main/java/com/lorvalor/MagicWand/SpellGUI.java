/*
 * Builds one chest-style menu of spells when constructed and lets a player pick a spell to bind by
 * clicking its item. The same inventory and handler field are shared by every viewer, and
 * openInventory replaces the handler each time, so the most recent caller receives each click.
 * Click and drag events on this menu are cancelled so the items cannot be taken, and the chosen
 * item's plain display name is passed to the handler.
 */
package com.lorvalor.MagicWand;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SpellGUI implements Listener {
    private final Inventory inv;
    private CompletionHandler handler;
    private final MagicWand plugin;

    /**
     * Only spell keys listed here get an icon; other configured spells are left out of the menu.
     */
    public final ImmutableMap<String, Material> items = ImmutableMap.<String, Material>builder()
            .put("fireball", Material.FIRE_CHARGE)
            .put("teleport", Material.ENDER_PEARL)
            .put("firework", Material.FIREWORK_ROCKET)
            .put("lightning", Material.END_CRYSTAL)
            .put("launch", Material.SLIME_BLOCK)
            .put("heal", Material.GOLDEN_APPLE)
            .put("killshield", Material.SHIELD).build();

    public SpellGUI(MagicWand plugin) {
        this.plugin = plugin;
        plugin.getServer().getPluginManager().registerEvents(this, plugin);

        // One slot is added for the all-spells barrel, then rounded up to whole rows: 7 spells
        // give 8/9, which rounds up to 1 row of 9 slots, and 9 spells give 10/9, which rounds up
        // to 18 slots.
        double spell_size = plugin.spells.size() + 1;
        int size = (int) Math.ceil(spell_size / 9) * 9;

        String title = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.gui.title"));
        inv = Bukkit.createInventory(null, size, title);

        initItems(plugin.spells);
    }

    private void initItems(LinkedHashMap<String, String> spells) {
        final String bind_text = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("messages.gui.click-to-bind"));
        for (Map.Entry<String, String> entry: spells.entrySet()) {
            if (!items.containsKey(entry.getKey()))
                continue;
            inv.addItem(createGuiItem(items.get(entry.getKey()), entry.getValue(), bind_text));
        }
        // The all-spells item is always placed in slot 8, the last slot of the first row, after
        // the spell icons fill from slot 0.
        inv.setItem(8, createGuiItem(Material.BARREL, plugin.allName, bind_text));
    }

    /**
     * The reset colour code stops the client's default italic style on the custom name, and each
     * extra string becomes one lore line.
     */
    protected ItemStack createGuiItem(final Material material, final String name, final String... lore) {
        final ItemStack item = new ItemStack(material, 1);
        final ItemMeta meta = item.getItemMeta();

        // Set the name of the item
        meta.setDisplayName(ChatColor.RESET + name);
        // Set the lore of the item
        meta.setLore(Arrays.asList(lore));

        item.setItemMeta(meta);
        return item;
    }

    /**
     * The handler is stored after the inventory opens; clicks only come on a later event, so it is
     * in place before any click is handled.
     */
    public void openInventory(final HumanEntity ent, CompletionHandler h) {
        ent.openInventory(inv);
        handler = h;
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent e) {
        // Clicks in the player's own inventory while this menu is open are still cancelled, but
        // only clicks inside the menu choose a spell.
        if (e.getInventory() != inv) return;
        e.setCancelled(true);
        if (e.getClickedInventory() != inv) return;
        final ItemStack clickedItem = e.getCurrentItem();
        if (clickedItem == null || clickedItem.getType() == Material.AIR) return;

        // Colour codes are stripped so the handler gets the same plain text that was configured as
        // the spell or all-spells name.
        handler.bind(ChatColor.stripColor(e.getCurrentItem().getItemMeta().getDisplayName()));

        // Closing is deferred to the next tick, because the Bukkit API advises against closing an
        // inventory while its click event is still being handled.
        new BukkitRunnable() {
            public void run() {
                e.getWhoClicked().closeInventory();
            }
        }.runTask(plugin);
    }

    @EventHandler
    public void onInventoryDrag(final InventoryDragEvent e) {
        // Drags are cancelled as well, since a drag does not fire a click event that the check
        // above would catch.
        if (e.getInventory() == inv) e.setCancelled(true);
    }
}
