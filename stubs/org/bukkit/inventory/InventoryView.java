// Stand-in of the Paper API's InventoryView: the top inventory is the open container, or the
// player's own crafting grid when none is open.
package org.bukkit.inventory;

public interface InventoryView {

    Inventory getTopInventory();
}
