/*
 * Checks the container rules end to end: each way of moving a genuine egg into a container is
 * refused with the message, a customised egg may be stored, and placing is refused until the
 * config allows it. It then fires click and drag events directly that must stay uncancelled.
 */
package com.dralerio.dragonegg.listener;

import com.dralerio.dragonegg.Console;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.*;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;

import static org.junit.jupiter.api.Assertions.*;

class ContainerProtectionListenerTest {

    @TempDir
    Path dir;

    @Test
    void aGenuineEggIsNeitherStoredNorPlacedWhileAskedSo() throws Exception {
        Console console = new Console(dir);
        console.run("join alice", "give alice 0", "give alice 1 named");
        String refused = "[alice] §cThe Dragon Egg cannot be stored in containers.\nrefused\n";
        for (String way : List.of("shift", "cursor", "key", "drag")) {
            assertEquals(refused, console.run("store alice 0 " + way), way);
        }
        // A named egg is not genuine, so it goes into the container.
        assertEquals("stored\n", console.run("store alice 1 cursor"));
        assertEquals(refused, console.run("place alice 0"));

        console.config("dragon-egg:\n  container-protection:\n    prevent-block-placement: false\n");
        console.run("cmd console dragonegg reload");
        assertEquals("placed\n", console.run("place alice 0"));
    }

    @Test
    void takingOutAndMovingWithinTheOwnInventoryStayAllowed() throws Exception {
        new Console(dir).run("join alice", "give alice 0");
        Player alice = Bukkit.getOnlinePlayers().iterator().next();
        ItemStack egg = alice.getInventory().getItem(0);
        Inventory chest = new StandInPlayer.Inventory(InventoryType.CHEST, 27);
        InventoryView chestView = () -> chest;
        // A CRAFTING top makes isContainer false, as it is when no container is open.
        InventoryView ownView = () -> new StandInPlayer.Inventory(InventoryType.CRAFTING, 5);

        // In order: no container is open; a shift-click starts in the chest itself; the cursor is
        // empty over her own inventory; hotbar slot 5 is swapped in rather than the egg's slot 0;
        // and the drag covers raw slots 30 and 40, both at or past the chest's 27.
        for (InventoryInteractEvent event : List.of(
                new InventoryClickEvent(ownView, alice, alice.getInventory(), ClickType.SHIFT_LEFT, egg, null, -1),
                new InventoryClickEvent(chestView, alice, chest, ClickType.SHIFT_LEFT, egg, null, -1),
                new InventoryClickEvent(chestView, alice, alice.getInventory(), ClickType.LEFT, null, egg, -1),
                new InventoryClickEvent(chestView, alice, chest, ClickType.NUMBER_KEY, egg, null, 5),
                new InventoryDragEvent(chestView, alice, egg, Set.of(30, 40)))) {
            Bukkit.getPluginManager().callEvent(event);
            assertFalse(event.isCancelled());
        }
    }
}
