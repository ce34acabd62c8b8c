// Stand-in for the Minecraft server's Bukkit API: an item's name, lore, flags and data.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Holds an item's name, lore, flags and data; lore is copied on each get and set, and clone copies
 * every part.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;
    public final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private PersistentDataContainer container = new PersistentDataContainer();

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name; }

    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }

    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }

    public void addItemFlags(ItemFlag... flags) { this.flags.addAll(Arrays.asList(flags)); }

    public PersistentDataContainer getPersistentDataContainer() { return container; }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.flags.addAll(flags);
        copy.container = container.copy();
        return copy;
    }
}
