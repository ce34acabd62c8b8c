// Stand-in for the Minecraft server's Bukkit API: a value a plug-in attaches to an entity; only
// its presence is read here.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
    public FixedMetadataValue(Plugin plugin, Object value) {}
}
