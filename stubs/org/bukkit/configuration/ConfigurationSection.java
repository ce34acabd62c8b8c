// Stand-in for the Minecraft server's Bukkit API: a section of a configuration.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    /** Direct keys, or with deep every key at any depth as a dotted path, in file order. */
    Set<String> getKeys(boolean deep);

    Object get(String path);

    String getString(String path);
}
