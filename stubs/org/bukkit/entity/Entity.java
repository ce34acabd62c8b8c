// Stand-in for the Minecraft server's Bukkit API: a thing in the world.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public class Entity {
    private static int count;
    private final String name = getClass().getSimpleName() + "#" + ++count;
    private final Map<String, Object> metadata = new HashMap<>();
    public Location location = new Location(0, 0, 0);
    public Vector velocity = new Vector();

    public Server getWorld() { return Bukkit.getServer(); }

    public Location getLocation() { return location.clone(); }

    /**
     * The stored vector itself, so changing it changes this entity's velocity; Bukkit returns a
     * new vector each call.
     */
    public Vector getVelocity() { return velocity; }

    public void setVelocity(Vector velocity) { this.velocity = velocity; }

    /**
     * Always succeeds and fires no event, unlike Bukkit, where a cancelled teleport returns false.
     */
    public boolean teleport(Location location, PlayerTeleportEvent.TeleportCause cause) {
        this.location = location.clone();
        log(this + " teleports to " + location);
        return true;
    }

    /** Other entities within the given distance on each axis. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> found = getWorld().getNearbyEntities(location, x, y, z);
        found.remove(this);
        return found;
    }

    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    public void setMetadata(String key, FixedMetadataValue value) { metadata.put(key, value); }

    public void removeMetadata(String key, Plugin plugin) { metadata.remove(key); }

    void log(String line) { getWorld().log(line); }

    @Override
    public String toString() { return name; }
}
