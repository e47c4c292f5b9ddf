// Stand-in of the Paper API's PlayerInventory: slots 0-35 are storage (0-8 the hotbar).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack[] getStorageContents();

    ItemStack getItemInOffHand();
}
