// Stand-in for the Minecraft server's Bukkit API: a living thing with health.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity extends Entity {
    public double health = 20, maxHealth = 20;

    public double getHealth() { return health; }

    /**
     * Any value is taken; Bukkit throws outside zero to max health.
     */
    public void setHealth(double health) {
        log(this + " health " + this.health + " -> " + health);
        this.health = health;
    }

    public AttributeInstance getAttribute(Attribute attribute) { return new AttributeInstance(maxHealth); }

    public void damage(double amount, Entity source) {
        health = Math.max(0, health - amount);
        log(this + " takes " + amount + " damage from " + source + ", " + health + " health left");
    }
}
