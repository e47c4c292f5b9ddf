// Stand-in of the Paper API's Material.
package org.bukkit;

public enum Material {
    DRAGON_EGG
}
