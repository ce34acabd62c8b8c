// Stand-in for the Minecraft server's Bukkit API: a small fireball.
package org.bukkit.entity;

public class SmallFireball extends Entity {
    public boolean incendiary = true;

    public void setIsIncendiary(boolean incendiary) { this.incendiary = incendiary; }
}
