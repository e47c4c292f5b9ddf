/*
 * Checks /dragonegg through console lines: reload applies new settings to the carrier at once and
 * restarts the scan timer, a sender without permission is refused, a missing or unknown argument
 * gets the usage, and only permitted senders get completion.
 */
package com.dralerio.dragonegg;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.dralerio.dragonegg.Console.GAINED;
import static org.junit.jupiter.api.Assertions.*;

class DragonEggCommandTest {

    @TempDir
    Path dir;

    @Test
    void reloadAppliesTheNewSettingsToTheCarrierAtOnce() throws Exception {
        Console console = new Console(dir);
        console.run("join alice op", "give alice 0", "tick 10");
        console.config("dragon-egg:\n  check-interval-ticks: 30\n  extra-hearts:\n    amount: 5\n  effects:\n"
                + "    strength:\n      amplifier: 1\n    speed:\n      amplifier: 3\n");

        String out = console.run("cmd alice dragonegg reload", "status alice");
        // Five extra hearts at two health points each give 20 + 10 = 30 max health right after the
        // reload.
        assertTrue(out.startsWith("[alice] §aDragonEgg configuration reloaded.\nalice: max health 30.0"), out);
        assertTrue(out.contains(" strength 1 (300)") && out.contains(" speed 3 (300)"), out);
        // The timer restarted at the reload, so it scans again 30 ticks later.
        assertFalse(console.run("drop alice 0", "tick 1", "give alice 0", "tick 28").contains(GAINED));
        // The ticks since the reload are 1 + 28 = 29 before this one, so this 30th tick scans and
        // grants.
        assertTrue(console.run("tick 1").contains(GAINED));
    }

    @Test
    void reloadNeedsThePermissionAndAKnownArgument() throws Exception {
        Console console = new Console(dir);
        console.run("join bob");
        assertEquals("[bob] §cYou don't have permission to do that.\n", console.run("cmd bob dragonegg reload"));
        // onCommand returns false both times, so PluginCommand prints the usage once for each
        // call.
        assertEquals("[bob] /dragonegg reload\n".repeat(2), console.run("cmd bob dragonegg", "cmd bob dragonegg unknown"));
    }

    @Test
    void tabCompletionOffersReloadToThoseWhoMayUseIt() throws Exception {
        Console console = new Console(dir);
        console.run("join alice op", "join bob");
        assertEquals("reload\n", console.run("tab alice dragonegg r"));
        // An "x" prefix matches no word even for alice, and bob gets nothing even with an empty
        // prefix because he lacks the permission.
        assertEquals("(no completions)\n".repeat(2), console.run("tab alice dragonegg x", "tab bob dragonegg "));
    }
}
