// Stand-in for the Minecraft server's Bukkit API: a block of the flat world.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    public final int x, y, z;

    public Block(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return Bukkit.getServer().typeAt(x, y, z); }

    public Location getLocation() { return new Location(x, y, z); }

    public Block getRelative(BlockFace face) { return new Block(x + face.x, y + face.y, z + face.z); }
}
