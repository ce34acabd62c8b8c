/*
 * Checks enabling the plug-in. A first start writes config.yml into the data folder, reads the
 * spells in config order and registers the command executor and completer. An existing config gets
 * its missing keys merged in while keeping its own values and extra keys. An unreadable or invalid
 * config logs an error and leaves the command with neither executor nor completer.
 */
package com.lorvalor.MagicWand;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class MagicWandTest extends PluginTest {
    @Test
    void enableWritesConfigReadsSpellsInOrderAndRegisters() throws Exception {
        start(null);
        assertTrue(new File(root, "plugins/MagicWand/config.yml").isFile());
        assertEquals(List.of("fireball", "teleport", "firework", "lightning", "launch", "heal", "killshield"), new ArrayList<>(plugin.spells.keySet()));
        Command command = plugin.getCommand("magicwand");
        assertInstanceOf(Commands.class, command.executor);
        assertInstanceOf(CommandCompleter.class, command.completer);
        assertTrue(server.lines.contains("[INFO] [MagicWand] Config has been succesfully loaded"));
    }

    @Test
    void updateAddsMissingKeysAndKeepsOwnValues() throws Exception {
        // A partial config with its own values and an extra nested key, to check that the merge
        // keeps all of them.
        start("wand-uses: 5\nmessages:\n  no-wand: Grab your wand!\n  help-and-usage:\n    line: keep me\n");
        String merged = Files.readString(root.toPath().resolve("plugins/MagicWand/config.yml"));
        assertTrue(merged.contains("wand-name: Magic Wand\n"));
        assertTrue(merged.contains("wand-uses: 5\n"));
        assertTrue(merged.contains("  help-and-usage:\n    line: keep me"));
        run("magicwand list");
        // The custom no-wand message is the one actually used.
        assertEquals("[MagicWand] Grab your wand!", lastMessage());
    }

    @Test
    void unreadableConfigFailsTheUpdateAndRegistersNothing() throws Exception {
        // A directory at the config path makes the file unreadable.
        new File(root, "plugins/MagicWand/config.yml").mkdirs();
        start(null);
        assertTrue(server.lines.contains("to console: §l§c[MagicWand] Failed to update configuration file!"));
        // With no executor, a typed command only prints its usage.
        assertNull(plugin.getCommand("magicwand").executor);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {"wand-uses: 20|wand-uses: \"many\"", "spell-names:\\n(  .*\\n)+|spell-names: none\\n"})
    void invalidConfigRegistersNothing(String regex, String replacement) throws Exception {
        // The regex reads \n as a newline on its own, but the replacement needs its \n turned into
        // a real newline first.
        start(bundledWith(regex, replacement.replace("\\n", "\n")));
        assertTrue(server.lines.stream().anyMatch(line -> line.startsWith("[WARNING] [MagicWand] Missing or invalid datatype key")));
        assertTrue(server.lines.contains("to console: §l§c[MagicWand] Invalid config.yml, plugin will disable to prevent crashing!"));
        assertNull(plugin.getCommand("magicwand").executor);
        assertNull(plugin.getCommand("magicwand").completer);
    }
}
