// Stand-in of the Paper API's Listener.
package org.bukkit.event;

public interface Listener {
}
