// Stand-in for the Minecraft server's Bukkit API: a firework's effects and flight power.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.FireworkEffect;

public class FireworkMeta {
    public final List<FireworkEffect> effects = new ArrayList<>();
    public int power;

    public void addEffects(FireworkEffect... effects) { this.effects.addAll(Arrays.asList(effects)); }

    public void setPower(int power) { this.power = power; }

    @Override
    public FireworkMeta clone() {
        FireworkMeta copy = new FireworkMeta();
        copy.effects.addAll(effects);
        copy.power = power;
        return copy;
    }
}
