// Stand-in for the Minecraft server's Bukkit API: a task that the server runs by ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long next, period;
    private boolean cancelled;

    /** Runs once on the next tick. */
    public void runTask(Plugin plugin) { schedule(1, 0); }

    /** Runs after delay ticks (the next tick at the soonest), then every period ticks. */
    public void runTaskTimer(Plugin plugin, long delay, long period) { schedule(Math.max(1, delay), period); }

    public void cancel() { cancelled = true; }

    private void schedule(long delay, long period) {
        this.period = period;
        next = Bukkit.getServer().currentTick + delay;
        Bukkit.getServer().tasks.add(this);
    }

    /** Called by the server each tick; false once the task is over. */
    public boolean runIfDue(long tick) {
        if (!cancelled && tick >= next) {
            run();
            if (period <= 0) return false;
            next = tick + period;
        }
        return !cancelled;
    }
}
