// Stand-in for the Minecraft server's Bukkit API: typed values stored on an item.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<String, Object> values = new HashMap<>();

    /** True only when the key holds a value of that type. */
    public <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type) { return type.type().isInstance(values.get(key.toString())); }

    public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
        return has(key, type) ? type.type().cast(values.get(key.toString())) : null;
    }

    public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) { values.put(key.toString(), value); }

    public PersistentDataContainer copy() {
        PersistentDataContainer copy = new PersistentDataContainer();
        copy.values.putAll(values);
        return copy;
    }
}
