// Stand-in for the Minecraft server's Bukkit API: slots of items; a player's own inventory holds
// the main hand in slot 0.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
    public final ItemStack[] items;
    public final String title;

    public Inventory(int size, String title) {
        items = new ItemStack[size];
        this.title = title;
    }

    /** Puts each item into the first empty slot; an item with no room is dropped. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            for (int slot = 0; slot < items.length; slot++) {
                if (items[slot] == null) {
                    items[slot] = stack;
                    break;
                }
            }
        }
    }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public void clear(int slot) { items[slot] = null; }

    public int getHeldItemSlot() { return 0; }

    /** The held item itself, so that setItemMeta on it changes the inventory; air when empty. */
    public ItemStack getItemInMainHand() {
        ItemStack held = items[getHeldItemSlot()];
        return held != null ? held : new ItemStack(Material.AIR, 0);
    }
}
