/*
 * Checks the magicwand subcommands get, bind and list, and their tab completion, by dispatching
 * typed commands as the one test player. Each test then reads back the held item's meta, the
 * player's messages and the open menu. Every test starts on a fresh server with an empty data
 * folder, so the bundled config applies. Bind opens a menu whose slots are clicked through
 * server.click, and that menu only closes after a server tick.
 */
package com.lorvalor.MagicWand;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends PluginTest {
    /**
     * The help lines for a bare command; an unknown subcommand puts one error line first, so the
     * same four lines then sit at indices 1 to 4.
     */
    static final List<String> USAGE = List.of("Usage:", "/magicwand get - get a magic wand",
        "/magicwand bind - bind a spell to the wand in your hand", "/magicwand list - list the spells bound to the wand in your hand");

    /**
     * Runs before every test, so each gets a new server in its own temporary folder and no state
     * carries over between tests.
     */
    @BeforeEach
    void enable() throws Exception { start(null); }

    /**
     * Reads the keys of the bound spells stored on the held wand, joined with ±, such as
     * fireball±firework.
     */
    String boundSpells() { return hand().getItemMeta().getPersistentDataContainer().get(plugin.allSpellsKey, PersistentDataType.STRING); }

    @Test
    void getGivesTheWand() {
        run("magicwand get");
        ItemStack wand = hand();
        assertEquals(Material.BLAZE_ROD, wand.getType());
        assertEquals(1, wand.getEnchantments().get(Enchantment.DIG_SPEED));
        assertEquals("§b§lMagic Wand", wand.getItemMeta().getDisplayName());
        assertEquals(List.of("No spell bound"), wand.getItemMeta().getLore());
        assertEquals("[MagicWand] You got a magic wand. Bind a spell with /magicwand bind.", lastMessage());
    }

    @Test
    void bindOpensTheMenuAndBindsTheClickedSpell() {
        run("magicwand get");
        run("magicwand bind");
        Inventory menu = player.open;
        // Slots 0 to 6 hold one icon per spell in config order, fireball first and killshield
        // last; slot 8 holds the barrel that binds every spell.
        assertEquals(List.of(Material.FIRE_CHARGE, Material.ENDER_PEARL, Material.FIREWORK_ROCKET, Material.END_CRYSTAL,
            Material.SLIME_BLOCK, Material.GOLDEN_APPLE, Material.SHIELD), Arrays.stream(menu.items, 0, 7).map(ItemStack::getType).toList());
        assertEquals(Material.BARREL, menu.items[8].getType());
        // Slot 1 is the second spell in config order, Teleport.
        server.click(player, 1);
        assertEquals(List.of("§6Teleport"), hand().getItemMeta().getLore());
        // The name colour follows the spell: aqua (§b) with none bound, dark aqua (§3) for
        // Teleport.
        assertEquals("§3§lMagic Wand", hand().getItemMeta().getDisplayName());
        assertEquals("[MagicWand] Bound Teleport.", lastMessage());
        // The icon is still in the slot because the click event was cancelled; server.click
        // removes the item only from an uncancelled click.
        assertNotNull(menu.items[1]);
        assertTrue(server.callEvent(new InventoryDragEvent(menu)).isCancelled());
        // The menu is still open right after the click, so it is closed from a scheduled task
        // rather than inside the click handler; one tick runs that task.
        assertSame(menu, player.open);
        server.tick();
        assertNull(player.open);
    }

    @Test
    void bindAddsSpellsOnceAndTheBarrelBindsAll() {
        // Binds slot 0 (fireball), slot 2 (firework), then fireball again, which is refused.
        wandWith(0, 2, 0);
        assertEquals("[MagicWand] That spell is already bound.", lastMessage());
        // Keys stay in bind order, and the repeated bind adds no duplicate.
        assertEquals("fireball±firework", boundSpells());
        run("magicwand bind");
        server.click(player, 8);
        assertEquals("[MagicWand] All spells are bound.", lastMessage());
        // The barrel replaces the list with every spell key in config order.
        assertEquals(String.join("±", plugin.spells.keySet()), boundSpells());
        // The lore shows Kill Shield, the last key in that list.
        assertEquals(List.of("§6Kill Shield"), hand().getItemMeta().getLore());
    }

    @Test
    void listShowsBoundSpellsWithTheCurrentInGreen() {
        // Binds fireball and then teleport, so teleport is the current spell.
        wandWith(0, 1);
        run("magicwand list");
        // Each name ends with a reset code, and only the current spell is green (§a).
        assertEquals("[MagicWand] Bound spells: Fireball§r, §aTeleport§r", lastMessage());
    }

    @Test
    void bindAndListNeedAWandAndListNeedsSpells() {
        // The main hand is empty, so both bind and list are refused with the same message.
        run("magicwand bind");
        assertEquals("[MagicWand] Hold a magic wand in your main hand.", lastMessage());
        run("magicwand list");
        assertEquals("[MagicWand] Hold a magic wand in your main hand.", lastMessage());
        run("magicwand get");
        run("magicwand list");
        assertEquals("[MagicWand] This wand has no spells bound.", lastMessage());
    }

    @Test
    void listOnlyHolderMayListAlone() {
        wandWith(0);
        // With magicwand.list but not magicwand.command, list still works while bind is refused
        // and opens no menu.
        player.permissions.remove("magicwand.command");
        run("magicwand list");
        assertEquals("[MagicWand] Bound spells: §aFireball§r", lastMessage());
        run("magicwand bind");
        assertEquals("[MagicWand] You don't have permission to use this command.", lastMessage());
        assertNull(player.open);
    }

    @Test
    void commandErrorsGiveUsageAndRefusals() {
        run("magicwand");
        // A bare command yields the four usage lines and nothing else.
        assertEquals(USAGE, player.messages);
        player.messages.clear();
        run("magicwand foo");
        assertEquals("[MagicWand] Unknown subcommand foo.", player.messages.get(0));
        assertEquals(USAGE, player.messages.subList(1, 5));
        // The test console has every permission, so this refusal comes from the player-only check;
        // console replies show up as server lines prefixed "to console: ".
        server.dispatchCommand(server.console, "magicwand get");
        assertEquals("to console: §cThis command can only be run by a player.", server.lines.get(server.lines.size() - 1));
        player.permissions.clear();
        run("magicwand get");
        assertEquals("[MagicWand] You don't have permission to use this command.", lastMessage());
        // A refused get hands out nothing, so the main hand stays air.
        assertEquals(Material.AIR, hand().getType());
    }

    @Test
    void tabCompletionFollowsPermissionsAndPrefix() {
        // The trailing space gives an empty last argument, which matches every allowed subcommand;
        // "b" keeps only those with that prefix.
        assertEquals(List.of("get", "bind", "list"), server.tabComplete(player, "magicwand "));
        assertEquals(List.of("bind"), server.tabComplete(player, "magicwand b"));
        player.permissions.remove("magicwand.command");
        // Without magicwand.command only list is offered, through magicwand.list; with no
        // permissions nothing is offered.
        assertEquals(List.of("list"), server.tabComplete(player, "magicwand "));
        player.permissions.clear();
        assertEquals(List.of(), server.tabComplete(player, "magicwand "));
    }
}
