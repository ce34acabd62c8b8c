// Stand-in for the Minecraft server's Bukkit API: a firework rocket.
package org.bukkit.entity;

import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta();

    public FireworkMeta getFireworkMeta() { return meta.clone(); }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = meta.clone();
        log(this + " gets power " + meta.power + " and " + meta.effects.size() + " effect(s)");
    }

    /** The flight path isn't simulated, so the angle is not kept. */
    public void setShotAtAngle(boolean shot_at_angle) {}
}
