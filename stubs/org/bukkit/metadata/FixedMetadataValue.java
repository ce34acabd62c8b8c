// Stand-in for the Minecraft server's Bukkit API: a value a plug-in attaches to an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
    public final Object value;

    public FixedMetadataValue(Plugin plugin, Object value) { this.value = value; }
}
