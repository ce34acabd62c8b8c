// Stand-in for the Minecraft server's Bukkit API: item enchantments.
package org.bukkit.enchantments;

public enum Enchantment { DIG_SPEED }
