package com.lorvalor.MagicWand;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder, which loads and enables the plug-in as a
 * server does, with one player holding the use, list and command permissions.
 */
abstract class PluginTest {
    @TempDir
    File root;
    Server server;
    MagicWand plugin;
    Player player;

    /** The bundled config.yml with one text replaced, for writing to the data folder. */
    static String bundledWith(String regex, String replacement) throws Exception {
        return Files.readString(Path.of("src/main/resources/config.yml")).replaceAll(regex, replacement);
    }

    /** A null config leaves the data folder empty, as on a first start. */
    void start(String config) throws Exception {
        if (config != null) {
            new File(root, "plugins/MagicWand").mkdirs();
            Files.writeString(root.toPath().resolve("plugins/MagicWand/config.yml"), config);
        }
        server = new Server(root, null);
        plugin = (MagicWand) server.loadPlugin();
        player = server.spawn(new Location(0.5, 1, 0.5), Player.class);
        player.permissions.addAll(List.of("magicwand.use", "magicwand.list", "magicwand.command"));
    }

    void run(String command) { server.dispatchCommand(player, command); }

    String lastMessage() { return player.messages.get(player.messages.size() - 1); }

    ItemStack hand() { return player.getInventory().getItemInMainHand(); }

    /** Gets a wand and binds the spells in these menu slots, one bind each. */
    void wandWith(int... slots) {
        run("magicwand get");
        for (int slot : slots) {
            run("magicwand bind");
            server.click(player, slot);
            server.tick();
        }
    }

    void click(Action action) { server.callEvent(new PlayerInteractEvent(player, action)); }
}
