// Stand-in for the Minecraft server's Bukkit API: a place in the one world, with a look direction.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

public class Location {
    public double x, y, z;
    private float yaw, pitch;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves this location and returns it, as Bukkit does. */
    public Location add(double x, double y, double z) {
        this.x += x;
        this.y += y;
        this.z += z;
        return this;
    }

    public Block getBlock() { return new Block((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public Server getWorld() { return Bukkit.getServer(); }

    public float getYaw() { return yaw; }

    public float getPitch() { return pitch; }

    public void setYaw(float yaw) { this.yaw = yaw; }

    public void setPitch(float pitch) { this.pitch = pitch; }

    /** Yaw 0 faces +z and a positive pitch looks down. */
    public Vector getDirection() {
        double yaw_rad = Math.toRadians(yaw), pitch_rad = Math.toRadians(pitch);
        return new Vector(-Math.sin(yaw_rad) * Math.cos(pitch_rad), -Math.sin(pitch_rad), Math.cos(yaw_rad) * Math.cos(pitch_rad));
    }

    public double distanceSquared(Location other) {
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    @Override
    public Location clone() {
        Location copy = new Location(x, y, z);
        copy.yaw = yaw;
        copy.pitch = pitch;
        return copy;
    }

    @Override
    public String toString() { return String.format("%.1f, %.1f, %.1f", x, y, z); }
}
