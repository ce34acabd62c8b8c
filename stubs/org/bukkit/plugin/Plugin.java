// Stand-in for the Minecraft server's Bukkit API: a loaded plug-in.
package org.bukkit.plugin;

import java.io.InputStream;

public interface Plugin {
    InputStream getResource(String name);

    String getName();
}
