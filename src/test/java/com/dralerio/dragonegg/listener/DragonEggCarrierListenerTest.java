/*
 * Checks that carrier events act without waiting for the scan: pickups and drops take effect one
 * tick later, and a death revokes at once.
 */
package com.dralerio.dragonegg.listener;

import com.dralerio.dragonegg.Console;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.dralerio.dragonegg.Console.GAINED;
import static com.dralerio.dragonegg.Console.LOST;
import static org.junit.jupiter.api.Assertions.*;

class DragonEggCarrierListenerTest {

    @TempDir
    Path dir;

    @Test
    void pickupAndDropUpdateTheCarrierOnTheNextTick() throws Exception {
        Console console = new Console(dir);
        // An interval of 1000 ticks keeps the scan out of the way, so each message must come from
        // the listener's next-tick update.
        console.config("dragon-egg:\n  check-interval-ticks: 1000\n");
        console.run("cmd console dragonegg reload");
        assertEquals(GAINED + "\n", console.run("join alice", "pickup alice 0", "tick 1"));
        assertEquals(LOST + "\n", console.run("drop alice 0", "tick 1"));
    }

    @Test
    void aCarrierWhoDiesOrQuitsIsRevokedAndAKeptEggGrantsAgain() throws Exception {
        Console console = new Console(dir);
        console.run("join alice", "join bob", "give alice 0", "give bob 0", "tick 10");
        assertEquals(LOST + "\n", console.run("kill alice"));
        // The egg stays with alice, so the next scan makes her the carrier again rather than bob.
        assertEquals(GAINED + "\n", console.run("tick 10"));
        assertEquals(LOST + "\n[bob] §5🐉 The Dragon Egg empowers you!\n", console.run("quit alice", "tick 10"));
    }
}
