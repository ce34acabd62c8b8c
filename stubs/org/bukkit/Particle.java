// Stand-in for the Minecraft server's Bukkit API: particle types.
package org.bukkit;

public enum Particle {
    REDSTONE, HEART;

    public record DustOptions(Color color, float size) {}
}
