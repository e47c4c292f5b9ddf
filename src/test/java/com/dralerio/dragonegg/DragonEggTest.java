/*
 * Runs whole plugin scenarios through Console: the config written at first start, grants on the
 * interval scan, one carrier at a time, what a loss restores, eggs that do not count, switching
 * the plugin off, settings read with their rules, and stopping.
 */
package com.dralerio.dragonegg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.dralerio.dragonegg.Console.GAINED;
import static com.dralerio.dragonegg.Console.LOST;
import static org.junit.jupiter.api.Assertions.*;

class DragonEggTest {

    @TempDir
    Path dir;

    /**
     * A carrier's status under the bundled settings: max health 40 and seven effects, each with
     * 300 ticks left, followed by the egg slots.
     */
    static final String POWERS = "max health 40.0, health 20.0, effects: strength 2 (300) speed 2 (300) resistance 1"
            + " (300) fire_resistance 1 (300) haste 2 (300) regeneration 1 (300) water_breathing 1 (300), eggs: ";
    static final String NO_POWERS = "max health 20.0, health 20.0, effects:, eggs: ";

    @Test
    void startWritesTheBundledConfigAndKeepsAnEditedOne() throws Exception {
        Console first = new Console(dir);
        assertTrue(Files.readString(dir.resolve("plugins/DragonEgg/config.yml")).contains("check-interval-ticks: 10"));
        first.config("dragon-egg:\n  check-interval-ticks: 3\n");

        Console second = new Console(dir);
        // The edited interval of 3 survives the second start: there is no grant after 2 ticks and
        // one on the third.
        assertFalse(second.run("join alice", "give alice 0", "tick 2").contains(GAINED));
        assertTrue(second.run("tick 1").contains(GAINED));
    }

    @Test
    void aPlainEggGrantsThePowersAndOneMessageWithinAnInterval() throws Exception {
        Console console = new Console(dir);
        assertEquals("alice: " + NO_POWERS + "20\n", console.run("join alice", "give alice 20", "tick 9", "status alice"));
        // The 10th tick scans and grants, and a further full interval adds no second message while
        // the carrier stays the same.
        assertEquals(GAINED + "\nalice: " + POWERS + "20\n", console.run("tick 1", "status alice", "tick 10"));
    }

    @Test
    void onlyTheFirstPlayerWithAnEggIsTheCarrierUntilItPasses() throws Exception {
        Console console = new Console(dir);
        assertEquals(GAINED + "\nbob: " + NO_POWERS + "offhand\n",
                console.run("join alice", "join bob", "give alice 0", "give bob offhand", "tick 10", "status bob"));
        // Once alice drops her egg, the next scan revokes her and makes bob the carrier.
        assertEquals(LOST + "\n[bob] §5🐉 The Dragon Egg empowers you!\nbob: " + POWERS + "offhand\n",
                console.run("drop alice 0", "tick 10", "status bob"));
    }

    @Test
    void losingTheEggLowersHealthAndRestoresOnlyAReplacedOutsideEffect() throws Exception {
        Console console = new Console(dir);
        console.run("join alice", "effect alice speed 1 60", "effect alice strength 3 60", "give alice 0", "tick 10");
        // Health 35 is above the 20 that is left after a loss, so the test expects it to be
        // clamped.
        Bukkit.getOnlinePlayers().iterator().next().setHealth(35);

        String out = console.run("tick 20", "drop alice 0", "tick 1", "status alice");
        // Strength 3 for 1200 ticks has run 10 + 20 + 1 = 31 ticks, which leaves 1169.
        assertTrue(out.startsWith(LOST + "\nalice: max health 20.0, health 20.0, effects: strength 3 (1169) speed 1 ("));
        // The speed backup keeps its end in wall-clock time, and 31 ticks of 50 ms have passed.
        assertTrue(Pattern.compile("speed 1 \\(11[0-6]\\d\\), eggs:\n$").matcher(out).find(), out);
        assertTrue(console.run("effect alice resistance 1 infinite", "give alice 0", "tick 10", "drop alice 0",
                "tick 1", "status alice").contains(" resistance 1 (infinite)"));
    }

    @Test
    void customisedEggsAndArmourSlotsGrantNothing() throws Exception {
        // Slots 0, 1 and offhand hold eggs with a name, lore or model, and head is an armour slot;
        // the status lists all four but grants nothing.
        assertEquals("alice: " + NO_POWERS + "0 1 head offhand\n", new Console(dir).run("join alice",
                "give alice 0 named", "give alice 1 lore", "give alice offhand model", "give alice head", "tick 10",
                "status alice"));
    }

    @Test
    void switchingThePluginOffRevokesOnTheNextScanAndGrantsNobody() throws Exception {
        Console console = new Console(dir);
        console.run("join alice", "give alice 0", "tick 10");
        console.config("dragon-egg:\n  enabled: false\n");
        // The disabled scan revokes alice, and a later pickup into slot 1 grants nothing; lines
        // printed to the console sender are stripped before the comparison.
        assertEquals(LOST + "\nalice: " + NO_POWERS + "1\n", console.run("cmd console dragonegg reload", "tick 10",
                "drop alice 0", "pickup alice 1", "tick 10", "status alice").replaceAll("\\[console].*\n", ""));
    }

    @Test
    void settingsComeFromConfigYmlWithTheirRules() throws Exception {
        Console console = new Console(dir);
        console.run("join alice", "give alice 0");
        // Expected: amplifier 0 lists as strength 1, −3 extra hearts leave max health at 20, haste
        // drops out, the & codes become § codes while the lone & stays, and the empty reloaded
        // message prints nothing.
        console.config("dragon-egg:\n  check-interval-ticks: 0\n  extra-hearts:\n    amount: -3\n  effects:\n"
                + "    strength:\n      amplifier: 0\n    speed:\n      amplifier: 4\n    haste:\n      enabled: false\n"
                + "messages:\n  gained: '&6&lMine & yours'\n  reloaded: ''\n");

        // An interval of 0 counts as 1, so the restarted timer scans on the next tick.
        assertEquals("[alice] §6§lMine & yours\nalice: max health 20.0, health 20.0, effects: strength 1 (300)"
                + " speed 4 (300) resistance 1 (300) fire_resistance 1 (300) regeneration 1 (300) water_breathing 1"
                + " (300), eggs: 0\n" + LOST + "\n",
                console.run("cmd console dragonegg reload", "tick 1", "status alice", "drop alice 0", "tick 1"));
    }

    @Test
    void stoppingCancelsTheTimerAndStripsTheCarrier() throws Exception {
        Console console = new Console(dir);
        console.run("join alice", "give alice 0", "tick 10");
        // After stop and a further interval, alice still holds her egg in slot 0 yet has no
        // powers.
        assertEquals("alice: " + NO_POWERS + "0\n", console.run("stop", "tick 10", "status alice"));
    }
}
