// Stand-in for the Minecraft server's Bukkit API: static access to the one running server.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
    static Server server;

    public static Server getServer() { return server; }

    public static Logger getLogger() { return server.logger; }

    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(size, title);
    }
}
