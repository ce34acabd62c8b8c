/*
 * Suggests /magicwand subcommands while the player types, offering only what their permissions
 * allow: get, bind and list with magicwand.command, or list alone with magicwand.list.
 */
package com.lorvalor.MagicWand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class CommandCompleter implements TabCompleter {
    private final MagicWand plugin;
    public CommandCompleter(MagicWand plugin) { this.plugin = plugin; }

    /**
     * Keeps the entries that begin with the typed token, case-sensitively and in input order; an
     * empty token keeps them all.
     */
    public List<String> filter(Collection<String> original_list, String token) {
        List<String> result = new ArrayList<>();
        for (String s : original_list) {
            if (s.startsWith(token)) result.add(s);
        }
        return result;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Null hands completion back to Bukkit's default behavior for non-players.
        if (!(sender instanceof Player)) return null;

        if ( command.getName().equalsIgnoreCase("magicwand") ) {

            // All commands
            if (sender.hasPermission("magicwand.command")) {
                // Only the first argument gets suggestions, e.g. "b" yields [bind]; later
                // arguments fall through to the empty list below.
                if (args.length <= 1) return filter(Arrays.asList("get", "bind", "list"), args[0]);
            }

            // Only list
            else if (sender.hasPermission("magicwand.list")) {
                if (args.length <= 1) return filter(Arrays.asList("list"), args[0]);
            }

            // None
            return Collections.emptyList();
        }
        else { return null; }
    }
}
