// Stand-in for the Minecraft server's Bukkit API: an RGB colour.
package org.bukkit;

public record Color(int red, int green, int blue) {
    public static final Color BLUE = new Color(0, 0, 255), ORANGE = new Color(255, 165, 0),
        YELLOW = new Color(255, 255, 0), RED = new Color(255, 0, 0), GREEN = new Color(0, 128, 0);

    public static Color fromRGB(int red, int green, int blue) { return new Color(red, green, blue); }
}
