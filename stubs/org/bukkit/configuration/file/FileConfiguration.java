// Stand-in for the Minecraft server's Bukkit API: a configuration held in memory; each section
// is one too.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Unlike Bukkit's configurations, these sections hold no default values, so a missing path always
 * gives null, 0, false or an empty list.
 */
public class FileConfiguration implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();

    /** Takes a map as SnakeYAML loaded it; nested maps become sections. */
    FileConfiguration(Map<?, ?> map) {
        if (map == null) return;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Object value = entry.getValue() instanceof Map<?, ?> inner ? new FileConfiguration(inner) : entry.getValue();
            values.put(String.valueOf(entry.getKey()), value);
        }
    }

    public Set<String> getKeys(boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            keys.add(entry.getKey());
            if (deep && entry.getValue() instanceof FileConfiguration section) {
                for (String key : section.getKeys(true)) keys.add(entry.getKey() + "." + key);
            }
        }
        return keys;
    }

    /** A dotted path; the empty path is this section. */
    public Object get(String path) {
        if (path.isEmpty()) return this;
        Object value = this;
        for (String key : path.split("\\.")) {
            if (!(value instanceof FileConfiguration section)) return null;
            value = section.values.get(key);
        }
        return value;
    }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) { return get(path) instanceof Number number ? number.intValue() : 0; }

    public boolean getBoolean(String path) { return get(path) instanceof Boolean bool && bool; }

    /**
     * Every element is turned into text, including null and nested maps; Bukkit keeps only strings
     * and primitive wrappers and skips the rest.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> values) {
            for (Object value : values) list.add(String.valueOf(value));
        }
        return list;
    }

    public boolean isString(String path) { return get(path) instanceof String; }

    public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }
}
