// Stand-in for the Minecraft server's Bukkit API: the server with its one flat world, plug-in
// manager, scheduler, commands and console, and the loader that enables the plug-in.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Every line the server printed, in order. */
    public final List<String> lines = new ArrayList<>();
    /** Particles shown since the last clear, counted by type. */
    public final Map<Particle, Integer> particles = new EnumMap<>(Particle.class);
    public final List<Entity> entities = new ArrayList<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();
    public long currentTick;
    final Logger logger = logger("");
    private final List<Object[]> handlers = new ArrayList<>();
    private final File root;
    private final PrintStream out;

    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { log("to console: " + message); }

        public boolean hasPermission(String node) { return true; }
    };

    /** The plug-in's data folder is plugins/NAME below root; out may be null for a quiet server. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        Bukkit.server = this;
    }

    public void log(String line) {
        lines.add(line);
        if (out != null) out.println(line);
    }

    /** A logger whose records become console lines. */
    public Logger logger(String prefix) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) { log("[" + record.getLevel() + "] " + prefix + record.getMessage()); }

            public void flush() {}

            public void close() {}
        });
        return logger;
    }

    /** Reads plugin.yml from the classpath, creates the main class, hands it its commands and data folder, and enables it. */
    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        for (String command_name : ((Map<String, Object>) description.get("commands")).keySet()) {
            commands.put(command_name, new Command(command_name));
        }
        plugin.init(this, name, new File(root, "plugins/" + name));
        try {
            plugin.onEnable();
        } catch (RuntimeException e) {
            log("[SEVERE] Error occurred while enabling " + name + ": " + e);
        }
        return plugin;
    }

    public Server getPluginManager() { return this; }

    public CommandSender getConsoleSender() { return console; }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(new Object[] {listener, method});
        }
    }

    /** Hands the event to every registered handler method that takes it. */
    public <T extends Event> T callEvent(T event) {
        for (Object[] handler : new ArrayList<>(handlers)) {
            Method method = (Method) handler[1];
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return event;
    }

    /** Runs a typed command; a false return from the executor sends the usage text line by line. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command.executor == null || !command.executor.onCommand(sender, command, words[0], args)) {
            for (String usage_line : command.getUsage().replace("<command>", words[0]).split("\n")) {
                sender.sendMessage(usage_line);
            }
        }
    }

    /** Completions for a partly typed command; the last argument may be empty. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.completer == null) return List.of();
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        List<String> result = command.completer.onTabComplete(sender, command, words[0], args);
        return result == null ? List.of() : result;
    }

    /** The player clicks a slot of its open view: the top inventory's slots first, then its own. */
    public void click(Player player, int slot) {
        Inventory top = player.open;
        if (top == null) {
            log(player + " has no inventory open");
            return;
        }
        Inventory clicked = slot < top.items.length ? top : player.getInventory();
        int index = slot < top.items.length ? slot : slot - top.items.length;
        if (!callEvent(new InventoryClickEvent(player, top, clicked, clicked.items[index])).isCancelled() && clicked.items[index] != null) {
            log(player + " takes " + clicked.items[index]);
            clicked.items[index] = null;
        }
    }

    /** One server tick: runs the scheduled tasks that are due. */
    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.runIfDue(currentTick)) tasks.remove(task);
        }
    }

    // The flat world: stone at y 0 and below, air above.

    public Material typeAt(int x, int y, int z) { return y <= 0 ? Material.STONE : Material.AIR; }

    public <T extends Entity> T spawn(Location location, Class<T> kind) {
        try {
            T entity = kind.getDeclaredConstructor().newInstance();
            entity.location = location.clone();
            entities.add(entity);
            log(entity + " spawned at " + location);
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void strikeLightning(Location location) { log("lightning strikes at " + location); }

    public List<Entity> getNearbyEntities(Location location, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            Location at = entity.location;
            if (Math.abs(at.x - location.x) <= x && Math.abs(at.y - location.y) <= y && Math.abs(at.z - location.z) <= z)
                found.add(entity);
        }
        return found;
    }

    public void spawnParticle(Particle particle, Location location, int count, double dx, double dy, double dz, double extra, Object data, boolean force) {
        particles.merge(particle, count, Integer::sum);
    }
}
