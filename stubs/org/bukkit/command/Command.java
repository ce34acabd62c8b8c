// Stand-in for the Minecraft server's Bukkit API: a plug-in's command from plugin.yml.
package org.bukkit.command;

public class Command {
    private final String name;
    private String usage = "/<command>";
    public CommandExecutor executor;
    public TabCompleter completer;

    public Command(String name) { this.name = name; }

    public String getName() { return name; }

    public String getUsage() { return usage; }

    public void setUsage(String usage) { this.usage = usage; }

    /**
     * Null stays null; Bukkit's PluginCommand falls back to its plug-in.
     */
    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }
}
