// Stand-in for the Minecraft server's Bukkit API: a human with an inventory and an open view.
package org.bukkit.entity;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;

public class HumanEntity extends LivingEntity {
    private final Inventory inventory = new Inventory(36, "Inventory");
    /** The inventory shown above the player's own, or null. */
    public Inventory open;

    public Inventory getInventory() { return inventory; }

    public void openInventory(Inventory inventory) {
        open = inventory;
        log(this + " opens '" + inventory.title + "': " + Arrays.toString(inventory.items));
    }

    public void closeInventory() {
        if (open != null) log(this + " closes '" + open.title + "'");
        open = null;
    }
}
