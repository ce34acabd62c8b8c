// Stand-in for the Minecraft server's Bukkit API: a velocity or direction.
package org.bukkit.util;

public class Vector {
    public double x, y, z;

    public Vector() {}

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }
}
