// Stand-in for the Minecraft server's Bukkit API: the types a data container stores.
package org.bukkit.persistence;

public record PersistentDataType<Z>(Class<Z> type) {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Long> LONG = new PersistentDataType<>(Long.class);
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
}
