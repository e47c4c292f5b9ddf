// Stand-in of the Paper API's InventoryDragEvent.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {

    private final ItemStack oldCursor;
    private final Set<Integer> rawSlots;

    /** Raw slots below the top inventory's size are the top inventory's own. */
    public InventoryDragEvent(InventoryView view, HumanEntity who, ItemStack oldCursor, Set<Integer> rawSlots) {
        super(view, who);
        this.oldCursor = oldCursor;
        this.rawSlots = rawSlots;
    }

    public ItemStack getOldCursor() {
        return oldCursor;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
