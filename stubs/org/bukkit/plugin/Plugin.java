// Stand-in of the Paper API's Plugin.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}
