// Stand-in for the Minecraft server's Bukkit API: a configuration read from YAML with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    YamlConfiguration(Map<?, ?> map) { super(map); }

    /** Text that isn't YAML gives an empty configuration and an error line, as on a server. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        try {
            Object loaded = new Yaml(new YamlConstructor()).load(reader);
            return new YamlConfiguration(loaded instanceof Map<?, ?> map ? map : null);
        } catch (YAMLException e) {
            Bukkit.getLogger().severe("Cannot load configuration: " + e.getMessage());
            return new YamlConfiguration(null);
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
            return new YamlConfiguration(null);
        }
    }
}
