// Stand-in for the Minecraft server: its console. Loads the plug-in as a server does, puts one
// player on the flat world and reads the user's lines from standard input (see README.md).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Reads standard input line by line: each line's first word picks an action, such as a console
 * command, tab completion, click, ticks 50 ms apart or permission toggle; a line starting with /
 * runs as the player's command, and runtime errors and particle counts are logged per line.
 */
public class Console {
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        server.loadPlugin();
        Player player = server.spawn(new Location(0.5, 1, 0.5), Player.class);
        player.permissions.addAll(List.of("magicwand.use", "magicwand.list", "magicwand.command"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            String rest = line.stripLeading().substring(words[0].length()).stripLeading();
            try {
                switch (words[0]) {
                    case "console" -> server.dispatchCommand(server.console, rest);
                    case "tab" -> server.log("completions: " + server.tabComplete(player, rest));
                    case "left", "right" -> server.callEvent(new PlayerInteractEvent(player,
                        Action.valueOf(words[0].toUpperCase() + "_CLICK_" + (rest.equals("block") ? "BLOCK" : "AIR"))));
                    case "click" -> server.click(player, Integer.parseInt(rest));
                    case "tick" -> {
                        for (int i = rest.isEmpty() ? 1 : Integer.parseInt(rest); i > 0; i--) {
                            Thread.sleep(50);
                            server.tick();
                        }
                    }
                    case "perm" -> server.log(player + (player.permissions.remove(rest) || !player.permissions.add(rest) ? " loses " : " gets ") + rest);
                    case "look" -> {
                        player.location.setYaw(Float.parseFloat(words[1]));
                        player.location.setPitch(Float.parseFloat(words[2]));
                    }
                    case "mob" -> server.spawn(new Location(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3])), LivingEntity.class);
                    case "health" -> player.setHealth(Double.parseDouble(rest));
                    case "hand" -> server.log("hand: " + player.getInventory().getItemInMainHand());
                    default -> {
                        if (line.startsWith("/")) server.dispatchCommand(player, line.substring(1));
                        else if (!line.isBlank()) server.log("unknown input: " + line);
                    }
                }
            } catch (RuntimeException e) {
                server.log("error: " + e);
            }
            if (!server.particles.isEmpty()) server.log("particles: " + server.particles);
            server.particles.clear();
        }
    }
}
