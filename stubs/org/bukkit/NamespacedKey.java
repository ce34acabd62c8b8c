// Stand-in for the Minecraft server's Bukkit API: a key owned by a plug-in.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public class NamespacedKey {
    private final String key;

    public NamespacedKey(Plugin plugin, String key) { this.key = plugin.getName().toLowerCase() + ":" + key; }

    @Override
    public String toString() { return key; }
}
