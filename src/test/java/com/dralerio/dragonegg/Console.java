/*
 * Lets tests type server console lines and read back exactly what was printed for them. The
 * server's output goes to an in-memory buffer, config overwrites config.yml for a later reload or
 * a new Console to read, and run clears the buffer before feeding its lines in order.
 */
package com.dralerio.dragonegg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.StandInServer;

/**
 * Drives the stand-in server's console, with DragonEgg loaded as the server loads it.
 */
public class Console {

    public static final String GAINED = "[alice] §5🐉 The Dragon Egg empowers you!";
    public static final String LOST = "[alice] §c🐉 The Dragon Egg's power has left you.";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final StandInServer server;
    private final Path config;

    public Console(Path folder) throws Exception {
        config = folder.resolve("plugins/DragonEgg/config.yml");
        // Autoflush and UTF-8 keep the § codes and the emoji whole in the buffer by the time run
        // decodes it.
        server = new StandInServer(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
    }

    public void config(String yaml) throws IOException {
        Files.writeString(config, yaml);
    }

    public String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }
}
