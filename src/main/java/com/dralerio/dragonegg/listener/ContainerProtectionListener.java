package com.dralerio.dragonegg.listener;

import com.dralerio.dragonegg.DragonEgg;
import com.dralerio.dragonegg.DragonEggManager;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps a genuine dragon egg out of containers and, when configured, from being placed.
 *
 * The plugin's configuration is read at each event, so a reload counts at once. Taking items out
 * of a container and moving the egg within the player's own inventory stay allowed.
 */
public class ContainerProtectionListener implements Listener {

    private final DragonEgg plugin;

    public ContainerProtectionListener(DragonEgg plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory top = event.getView().getTopInventory();
        if (!isContainer(top)) {
            return;
        }

        boolean clickedContainer = top.equals(event.getClickedInventory());
        ItemStack moved;
        if (event.isShiftClick()) {
            // A shift-click sends an item of the player's own inventory into the container.
            moved = clickedContainer ? null : event.getCurrentItem();
        } else if (event.getClick() == ClickType.NUMBER_KEY) {
            // A number key swaps that hotbar slot's item into the container slot under the mouse.
            moved = clickedContainer
                    ? event.getWhoClicked().getInventory().getItem(event.getHotbarButton()) : null;
        } else {
            moved = clickedContainer ? event.getCursor() : null;
        }

        if (DragonEggManager.isGenuineDragonEgg(moved)) {
            deny(event, event.getWhoClicked());
        }
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
        Inventory top = event.getView().getTopInventory();
        if (!isContainer(top) || !DragonEggManager.isGenuineDragonEgg(event.getOldCursor())) {
            return;
        }

        // Raw slots below the top inventory's size belong to the container.
        for (int slot : event.getRawSlots()) {
            if (slot < top.getSize()) {
                deny(event, event.getWhoClicked());
                return;
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if (plugin.getConfiguration().isPreventBlockPlacement()
                && DragonEggManager.isGenuineDragonEgg(event.getItemInHand())) {
            deny(event, event.getPlayer());
        }
    }

    /**
     * With no container open, the view's top is the player's own crafting grid.
     */
    private static boolean isContainer(Inventory top) {
        return top != null && top.getType() != InventoryType.CRAFTING;
    }

    private void deny(Cancellable event, CommandSender who) {
        event.setCancelled(true);
        String msg = plugin.getConfiguration().getMessageCannotStore();
        if (msg != null && !msg.isEmpty()) {
            who.sendMessage(msg);
        }
    }
}
