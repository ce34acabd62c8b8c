// Stand-in for the Minecraft server's Bukkit API: parts of an item's tooltip to hide.
package org.bukkit.inventory;

public enum ItemFlag { HIDE_ENCHANTS }
