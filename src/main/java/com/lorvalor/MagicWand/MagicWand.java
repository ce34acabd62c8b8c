/*
 * Starts the wand plugin: it creates the persistent-data keys, merges new defaults into config.yml
 * and reloads it, then checks it against the config.yml bundled in the jar before reading any
 * settings. Only after both steps succeed does it fill the spell table and wand settings and
 * attach the command executor, tab completer and listeners, so a failed check leaves the command
 * unwired. The other classes read the shared fields and keys directly, map a shown spell name back
 * to its config key with getSpellId, and send configured text through msg.
 */
package com.lorvalor.MagicWand;

import com.google.common.collect.ImmutableMap;
import com.tchristofferson.configupdater.ConfigUpdater;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class MagicWand extends JavaPlugin {
    /**
     * Maps each config key under spell-names to its display name, in file order, which later sets
     * the order of the spell menu.
     */
    LinkedHashMap<String, String> spells = new LinkedHashMap<>();
    String namePrefix;
    String wandName;
    String allName;
    /**
     * Kept until onEnable reads the config; if onEnable returns early these starting values stay
     * in place.
     */
    int cooldownTime = 0;
    int wandUses = Integer.MAX_VALUE;
    Boolean particles;
    /**
     * Names for values stored in item persistent data, so all four must be created before any
     * listener or command runs.
     */
    public NamespacedKey currentSpellKey, allSpellsKey, cooldownKey, usesKey;
    public final String DIVIDER = "±";

    public void onEnable() {
        // Writes the bundled config.yml only when no file exists yet, so the updater below always
        // has a file to merge into.
        saveDefaultConfig();
        currentSpellKey = new NamespacedKey(this, "current_spell");
        allSpellsKey = new NamespacedKey(this, "all_spells");
        cooldownKey = new NamespacedKey(this, "cooldown");
        usesKey = new NamespacedKey(this, "uses");
        namePrefix = "[" + getName() + "] ";

        // Returning here skips the rest of onEnable, so neither the command nor the listeners get
        // attached.
        if (!handleUpdate()) {
            getServer().getConsoleSender().sendMessage(ChatColor.BOLD + "" + ChatColor.RED + namePrefix + "Failed to update configuration file!");
            getServer().getConsoleSender().sendMessage(ChatColor.BOLD + "" + ChatColor.RED + namePrefix + "Please move the old file to a save location so this plugin can generate a fresh configuration");
            return;
        }
        // The updater rewrote the file on disk, so the in-memory config must be read again before
        // it is validated.
        reloadConfig();
        if (!validateConfig()) {
            getServer().getConsoleSender().sendMessage(ChatColor.BOLD + "" + ChatColor.RED + namePrefix + "Invalid config.yml, plugin will disable to prevent crashing!");
            getServer().getConsoleSender().sendMessage(ChatColor.BOLD + "" + ChatColor.RED + namePrefix + "See the header of the config.yml about fixing the problem.");
            return;
        }
        final ConfigurationSection configSection = getConfig().getConfigurationSection("spell-names"); // Grab the spell-names configSection from the config file.
        for (String key: configSection.getKeys(false)) {
            spells.put(key, configSection.getString(key));	// Loop through the configSection to fill the spells map.
        }
        wandName = getConfig().getString("wand-name");
        allName = getConfig().getString("all-spells");
        cooldownTime = getConfig().getInt("wand-cooldown");
        wandUses = getConfig().getInt("wand-uses");
        particles = getConfig().getBoolean("show-particles");
        List<String> usage = getConfig().getStringList("messages.usage");
        // Each config list entry becomes one line of the command usage text.
        getCommand("magicwand").setUsage(String.join("\n", usage) + "\n"); // Multi-line usage text from the config
        getLogger().log(Level.INFO, "Config has been succesfully loaded");

        // Created last so that they see the spell map and settings already loaded.
        new EventListener(this);
        Commands command_listener = new Commands(this);
        CommandCompleter completer = new CommandCompleter(this);
        getCommand("magicwand").setExecutor(command_listener);
        getCommand("magicwand").setTabCompleter(completer);
    }

    /**
     * Checks the top-level keys first, then every nested key under messages, stopping at the first
     * failing section.
     */
    private boolean validateConfig() {
        if (!validateSection("", "", false))
            return false;
        if (!validateSection("messages", "messages", true))
            return false;
        return true;
    }

    /**
     * Reloads the template from the jar on each call and needs each template key under
     * template_path to exist under real_path with a value of the same Java class; extra keys in
     * the real file are allowed.
     */
    private boolean validateSection(String template_path, String real_path, boolean deep) {
        InputStream templateFile = this.getClass().getClassLoader().getResourceAsStream("config.yml");
        FileConfiguration templateConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(templateFile));

        ConfigurationSection real_section = getConfig().getConfigurationSection(real_path);
        ConfigurationSection template_section = templateConfig.getConfigurationSection(template_path);
        if (real_section == null || template_section == null)
            return false;
        for (String key : template_section.getKeys(deep)) {
            // For example, if the template holds wand-cooldown as a number but the user wrote
            // "five", the classes are Integer and String, so the check fails.
            if (!real_section.getKeys(deep).contains(key) || template_section.get(key).getClass() != real_section.get(key).getClass()) {
                Bukkit.getLogger().log(Level.WARNING, this.namePrefix + "Missing or invalid datatype key '" + key + "' and possibly others in config.yml");
                return false;
            }
        }

        return true;
    }

    /**
     * The updater adds keys that are new in the bundled file and skips the messages.help-and-usage
     * section; any IOException is reported as false.
     */
    private boolean handleUpdate() {
        File oldConfig = new File(getDataFolder(), "config.yml");
        try {
            ConfigUpdater.update(this, "config.yml", oldConfig, Arrays.asList("messages.help-and-usage"));
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Reverse lookup from display name to spell key, ignoring case and returning the first match
     * in config order, or an empty string when nothing matches.
     */
    public String getSpellId(String value) {
        for (Map.Entry<String, String> entry: spells.entrySet()) {
            if(entry.getValue().equalsIgnoreCase(value))
                return entry.getKey();
        }
        return "";
    }

    /**
     * Sends nothing when the path does not hold a string; otherwise puts the plugin-prefix text in
     * front and fills placeholders.
     */
    public void msg(String path, CommandSender player, ImmutableMap<String, String> replacements) {
        if (!getConfig().isString(path))
            return;
        String msg = getConfig().getString("plugin-prefix") + getConfig().getString(path); //retrieve message from the config
        msg = ChatColor.translateAlternateColorCodes('§', msg);
        // Each key becomes a {key} placeholder, so a map of spell to "Heal" turns "Bound {spell}"
        // into "Bound Heal".
        for (Map.Entry<String, String> entry: replacements.entrySet()) {
            msg = msg.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        player.sendMessage(msg); //Send player the configured message
    }

}
