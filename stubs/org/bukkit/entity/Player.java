// Stand-in for the Minecraft server's Bukkit API: a player with permissions and messages.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

public class Player extends HumanEntity implements CommandSender {
    public final Set<String> permissions = new HashSet<>();
    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message);
        log("to " + this + ": " + message);
    }

    public boolean hasPermission(String node) { return permissions.contains(node); }

    /** The first solid block along the look direction from the eyes, or the air block at max_distance. */
    public Block getTargetBlock(Set<Material> transparent, int max_distance) {
        Location at = getLocation().add(0, 1.62, 0);
        Vector step = at.getDirection().multiply(0.05);
        for (double travelled = 0; travelled < max_distance && at.getBlock().getType() == Material.AIR; travelled += 0.05) {
            at.add(step.x, step.y, step.z);
        }
        return at.getBlock();
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, Object data) {
        getWorld().spawnParticle(particle, location, count, dx, dy, dz, 0, data, false);
    }
}
