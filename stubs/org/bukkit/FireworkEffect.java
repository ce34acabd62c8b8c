// Stand-in for the Minecraft server's Bukkit API: a firework effect; the builder is the effect
// itself here.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FireworkEffect {
    public enum Type { BALL }

    public final List<Color> colors = new ArrayList<>();
    public boolean flicker;
    public Type type;

    public static FireworkEffect builder() { return new FireworkEffect(); }

    public FireworkEffect withColor(Color... colors) {
        this.colors.addAll(Arrays.asList(colors));
        return this;
    }

    public FireworkEffect withFlicker() {
        flicker = true;
        return this;
    }

    public FireworkEffect with(Type type) {
        this.type = type;
        return this;
    }

    public FireworkEffect build() { return this; }
}
