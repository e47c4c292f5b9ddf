// Stand-in of the Paper API's Command.
package org.bukkit.command;

public abstract class Command {
}
