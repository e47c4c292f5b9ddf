// Stand-in of the Paper API's Player.
package org.bukkit.entity;

import java.util.UUID;

public interface Player extends HumanEntity {

    UUID getUniqueId();

    boolean isOnline();
}
