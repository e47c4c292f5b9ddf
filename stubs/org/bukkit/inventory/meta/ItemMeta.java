// Stand-in of the Paper API's ItemMeta.
package org.bukkit.inventory.meta;

public interface ItemMeta {

    boolean hasDisplayName();

    boolean hasLore();

    boolean hasCustomModelDataComponent();

    @Deprecated
    boolean hasCustomModelData();
}
