// Stand-in for the Minecraft server's Bukkit API: a click in an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's event, keeps no slot number or click kind.
 */
public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final Inventory top, clicked;
    private final ItemStack item;

    public InventoryClickEvent(HumanEntity who, Inventory top, Inventory clicked, ItemStack item) {
        this.who = who;
        this.top = top;
        this.clicked = clicked;
        this.item = item;
    }

    public HumanEntity getWhoClicked() { return who; }

    public Inventory getInventory() { return top; }

    public Inventory getClickedInventory() { return clicked; }

    public ItemStack getCurrentItem() { return item; }
}
