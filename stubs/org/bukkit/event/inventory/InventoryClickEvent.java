// Stand-in of the Paper API's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final Inventory clickedInventory;
    private final ClickType click;
    private final ItemStack currentItem;
    private final ItemStack cursor;
    private final int hotbarButton;

    /**
     * Items, the clicked inventory and the hotbar slot are taken as given, whereas Bukkit derives
     * them from the view and the raw slot.
     */
    public InventoryClickEvent(InventoryView view, HumanEntity who, Inventory clickedInventory,
                               ClickType click, ItemStack currentItem, ItemStack cursor, int hotbarButton) {
        super(view, who);
        this.clickedInventory = clickedInventory;
        this.click = click;
        this.currentItem = currentItem;
        this.cursor = cursor;
        this.hotbarButton = hotbarButton;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public int getHotbarButton() {
        return hotbarButton;
    }
}
