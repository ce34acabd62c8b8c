/*
 * Drives the wand's click handling by firing PlayerInteractEvents for the test player and checking
 * what the server records: spawned entities, logged lines, particle counts, health and messages.
 * Left clicks step through the bound spells and right clicks cast the current one; select keeps
 * left-clicking until the wand's stored current-spell key matches. Most tests bind every spell
 * through the barrel and grant magicwand.bypass.cooldown, so casts can follow one another without
 * waiting. Others rewrite the bundled config with bundledWith to test the uses limit and
 * particles.
 */
package com.lorvalor.MagicWand;

import static org.bukkit.event.block.Action.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class EventListenerTest extends PluginTest {
    /** Starts with the bundled config, every spell bound and the cooldown bypassed. */
    void startWithAllSpells() throws Exception {
        start(null);
        player.permissions.add("magicwand.bypass.cooldown");
        // Slot 8 is the barrel, which binds every spell; Kill Shield ends up as the current one.
        wandWith(8);
    }

    void select(String spell) {
        // The spell must be bound, or this loop never ends, because left clicks only cycle through
        // bound spells.
        while (!spell.equals(hand().getItemMeta().getPersistentDataContainer().get(plugin.currentSpellKey, PersistentDataType.STRING)))
            click(LEFT_CLICK_AIR);
    }

    <T extends Entity> List<T> spawned(Class<T> kind) {
        // Takes every entity the server spawned, the player included, and keeps those of the given
        // class.
        return server.entities.stream().filter(kind::isInstance).map(kind::cast).toList();
    }

    @Test
    void leftClickMovesToTheNextSpellAndWraps() throws Exception {
        start(null);
        wandWith(0);
        int before = player.messages.size();
        click(LEFT_CLICK_AIR);
        // With a single spell bound, a left click sends no message.
        assertEquals(before, player.messages.size());
        run("magicwand bind");
        // Binding teleport makes it current, so the next left click wraps round to fireball, the
        // first spell.
        server.click(player, 1);
        click(LEFT_CLICK_BLOCK);
        assertEquals("[MagicWand] Selected Fireball.", lastMessage());
        assertEquals(List.of("§6Fireball"), hand().getItemMeta().getLore());
        assertEquals("§2§lMagic Wand", hand().getItemMeta().getDisplayName());
        click(RIGHT_CLICK_AIR);
        assertEquals(1, spawned(SmallFireball.class).size());
    }

    @Test
    void rightClickCastsTheSpells() throws Exception {
        startWithAllSpells();
        // A pitch of 40 looks down towards the stone floor ahead along +z, where the mob stands;
        // at pitch 0 the view only crosses air.
        player.location.setPitch(40);
        LivingEntity mob = server.spawn(new Location(0.5, 1, 3), LivingEntity.class);
        select("fireball");
        click(RIGHT_CLICK_BLOCK);
        // The fireball is spawned with incendiary set to false.
        assertFalse(spawned(SmallFireball.class).get(0).incendiary);
        select("firework");
        click(RIGHT_CLICK_AIR);
        // With particles on, the firework has power 2 and one effect.
        assertEquals(2, spawned(Firework.class).get(0).getFireworkMeta().power);
        assertEquals(1, spawned(Firework.class).get(0).getFireworkMeta().effects.size());
        select("lightning");
        click(RIGHT_CLICK_AIR);
        // The strike lands on the floor block at 0, 0, 2 that the look hits.
        assertTrue(server.lines.contains("lightning strikes at 0.0, 0.0, 2.0"));
        select("launch");
        click(RIGHT_CLICK_AIR);
        // Launch takes 4 of the mob's 20 health and gives it an upward velocity of 1.
        assertEquals(16, mob.getHealth());
        assertEquals(1, mob.getVelocity().y);
        select("heal");
        player.setHealth(5);
        click(RIGHT_CLICK_AIR);
        // Heal adds 10 and stops at 20: 5 becomes 15, then 15 becomes 20 instead of 25.
        assertEquals(15, player.getHealth());
        click(RIGHT_CLICK_AIR);
        assertEquals(20, player.getHealth());
        // The HEART count covers both heals, because the particle map is never cleared during a
        // test.
        assertEquals(36, server.particles.get(org.bukkit.Particle.HEART));
    }

    @Test
    void teleportLandsAboveTheTargetOrIsUnsafe() throws Exception {
        startWithAllSpells();
        select("teleport");
        click(RIGHT_CLICK_AIR);
        // Looking level over the flat world finds no block to stand on.
        assertEquals("[MagicWand] No safe spot to teleport to.", lastMessage());
        player.location.setPitch(40);
        click(RIGHT_CLICK_AIR);
        // The player lands centred on the block below the look, half a block above the previous y
        // of 1.
        assertEquals("0.5, 1.5, 2.5", player.getLocation().toString());
    }

    @Test
    void killshieldHurtsCloseThingsAndDoesNotStartTwice() throws Exception {
        startWithAllSpells();
        // The close mob is 1 block away on both x and z; the far one is 3 blocks away on z.
        LivingEntity close = server.spawn(new Location(1.5, 1, 1.5), LivingEntity.class);
        LivingEntity far = server.spawn(new Location(0.5, 1, 3.5), LivingEntity.class);
        click(RIGHT_CLICK_AIR);
        // Kill Shield is the current spell, so this second cast tests that a running shield is not
        // started again.
        click(RIGHT_CLICK_AIR);
        for (int i = 0; i < 10; i++) server.tick();
        // One shield takes 2 health in 10 ticks; a second shield would double that.
        assertEquals(18, close.getHealth());
        for (int i = 0; i < 100; i++) server.tick();
        assertEquals(0, close.getHealth());
        assertEquals(20, far.getHealth());
        // Once the shield has ended, it has killed the close mob, spared the far one and removed
        // the killshield metadata.
        assertFalse(player.hasMetadata("killshield"));
    }

    @Test
    void cooldownHoldsWhateverTheUsesSetting() throws Exception {
        start(null);
        // Uses are bypassed here, but the cooldown still applies.
        player.permissions.add("magicwand.bypass.uses");
        wandWith(0);
        click(RIGHT_CLICK_AIR);
        click(RIGHT_CLICK_AIR);
        // The second cast comes right after the first, so it is refused with a wait of some
        // single-digit number of seconds.
        assertTrue(lastMessage().matches("\\[MagicWand] Wait \\d more seconds\\."));
        assertEquals(1, spawned(SmallFireball.class).size());
        player.permissions.add("magicwand.bypass.cooldown");
        click(RIGHT_CLICK_AIR);
        // Adding the cooldown bypass lets the very next cast through.
        assertEquals(2, spawned(SmallFireball.class).size());
    }

    @Test
    void usesCountDownAndTheLastUseRemovesTheWand() throws Exception {
        // Cuts the wand to 2 uses.
        start(bundledWith("wand-uses: 20", "wand-uses: 2"));
        player.permissions.add("magicwand.bypass.cooldown");
        wandWith(0);
        click(RIGHT_CLICK_AIR);
        // A lore line counts the uses left after each cast.
        assertEquals(List.of("§6Fireball", "Uses left: 1"), hand().getItemMeta().getLore());
        click(RIGHT_CLICK_AIR);
        assertEquals("[MagicWand] Your wand broke after 2 uses.", lastMessage());
        // The last use removes the wand from the hand.
        assertEquals(Material.AIR, hand().getType());
        player.permissions.add("magicwand.bypass.uses");
        wandWith(0);
        click(RIGHT_CLICK_AIR);
        click(RIGHT_CLICK_AIR);
        // With the uses bypass, no counter line is added to the lore.
        assertEquals(List.of("§6Fireball"), hand().getItemMeta().getLore());
    }

    @Test
    void withoutUsePermissionNothingIsCast() throws Exception {
        start(null);
        wandWith(0);
        player.permissions.remove("magicwand.use");
        // The event is left uncancelled when the use permission is missing; only a message is
        // sent.
        assertFalse(server.callEvent(new PlayerInteractEvent(player, RIGHT_CLICK_AIR)).isCancelled());
        assertEquals("[MagicWand] You don't have permission to use a magic wand.", lastMessage());
        assertEquals(List.of(), spawned(SmallFireball.class));
    }

    @Test
    void withoutParticlesTheSpellsStillWork() throws Exception {
        // Turns particles off in the config.
        start(bundledWith("show-particles: true", "show-particles: false"));
        player.permissions.add("magicwand.bypass.cooldown");
        wandWith(8);
        select("heal");
        player.setHealth(5);
        click(RIGHT_CLICK_AIR);
        assertEquals(15, player.getHealth());
        select("firework");
        click(RIGHT_CLICK_AIR);
        // Without particles the firework gets no effects.
        assertEquals(0, spawned(Firework.class).get(0).getFireworkMeta().effects.size());
        select("killshield");
        click(RIGHT_CLICK_AIR);
        // One tick lets the shield's task run, and it still shows no particles, like the heal cast
        // before it.
        server.tick();
        assertEquals(0, server.particles.size());
    }
}
