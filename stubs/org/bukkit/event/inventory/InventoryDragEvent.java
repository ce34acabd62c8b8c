// Stand-in for the Minecraft server's Bukkit API: a drag across an open inventory view.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryDragEvent extends Event {
    private final Inventory top;

    public InventoryDragEvent(Inventory top) { this.top = top; }

    public Inventory getInventory() { return top; }
}
