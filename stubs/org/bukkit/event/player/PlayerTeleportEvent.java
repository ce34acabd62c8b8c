// Stand-in for the Minecraft server's Bukkit API: only the teleport causes.
package org.bukkit.event.player;

public class PlayerTeleportEvent {
    public enum TeleportCause { PLUGIN }
}
