// Stand-in of the Paper API's PluginCommand.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

    private final String usage;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String usage) {
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** A false from the executor shows the usage, with <command> standing for the label. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        // Skips Bukkit's permission check, and an unset executor fails here instead of falling
        // back to the plugin.
        boolean done = executor != null && executor.onCommand(sender, this, label, args);
        if (!done) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return done;
    }

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? List.of() : completer.onTabComplete(sender, this, alias, args);
    }
}
