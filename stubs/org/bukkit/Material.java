// Stand-in for the Minecraft server's Bukkit API: item and block types.
package org.bukkit;

public enum Material {
    AIR, STONE, BLAZE_ROD, FIRE_CHARGE, ENDER_PEARL, FIREWORK_ROCKET, END_CRYSTAL, SLIME_BLOCK,
    GOLDEN_APPLE, SHIELD, BARREL
}
