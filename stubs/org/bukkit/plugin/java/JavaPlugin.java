// Stand-in of the Paper API's JavaPlugin: config.yml in the data folder, plugin.yml commands, a logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private String name;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the stand-in server when it loads the plug-in, before onEnable. */
    public final void init(String pluginName, File folder, Map<String, PluginCommand> pluginCommands) {
        name = pluginName;
        dataFolder = folder;
        commands = pluginCommands;
        logger = Logger.getLogger(pluginName);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String commandName) {
        return commands.get(commandName);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(dataFolder.toPath());
            // With no config.yml in the jar, this throws a NullPointerException; Bukkit's throws
            // IllegalArgumentException.
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Bukkit's also sets the jar's config.yml as defaults; here, keys missing from the file
        // read as absent.
        config = new FileConfiguration();
        try {
            config.load(new File(dataFolder, "config.yml"));
        } catch (IOException | RuntimeException e) {
            logger.log(Level.SEVERE, "Cannot load config.yml: " + e.getMessage());
        }
    }
}
