package com.dralerio.dragonegg;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Handles /dragonegg reload and its tab completion.
 *
 * The permission is checked here rather than by the server, so that the configured no-permission
 * message is what a player sees.
 */
public class DragonEggCommand implements CommandExecutor, TabCompleter {

    public static final String RELOAD_PERMISSION = "dragonegg.reload";

    private final DragonEgg plugin;

    public DragonEggCommand(DragonEgg plugin) {
        this.plugin = plugin;
    }

    /**
     * No argument or an unknown one returns false, so the server shows the usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            return false;
        }

        if (!sender.hasPermission(RELOAD_PERMISSION)) {
            send(sender, plugin.getConfiguration().getMessageNoPermission());
            return true;
        }

        plugin.reloadPluginConfig();
        // Read after the reload, so the message comes from the new settings.
        send(sender, plugin.getConfiguration().getMessageReloaded());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1 && sender.hasPermission(RELOAD_PERMISSION)
                && "reload".startsWith(args[0].toLowerCase(Locale.ROOT))) {
            return Collections.singletonList("reload");
        }
        return Collections.emptyList();
    }

    /**
     * The message is sent only when non-empty, so a blank configured message silences it.
     */
    private static void send(CommandSender sender, String msg) {
        if (msg != null && !msg.isEmpty()) {
            sender.sendMessage(msg);
        }
    }
}
