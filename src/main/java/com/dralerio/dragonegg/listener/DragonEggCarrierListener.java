package com.dralerio.dragonegg.listener;

import com.dralerio.dragonegg.DragonEgg;
import com.dralerio.dragonegg.DragonEggManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Hands quits, deaths, drops and pickups to the manager, so the carrier changes without waiting
 * for the next scan.
 */
public class DragonEggCarrierListener implements Listener {

    private final DragonEgg plugin;
    private final DragonEggManager eggManager;

    public DragonEggCarrierListener(DragonEgg plugin, DragonEggManager eggManager) {
        this.plugin = plugin;
        this.eggManager = eggManager;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        eggManager.handlePlayerQuit(event.getPlayer());
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        eggManager.handlePlayerDeath(event.getEntity());
    }

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {
        scheduleUpdate(event.getPlayer());
    }

    @EventHandler
    public void onEntityPickupItem(EntityPickupItemEvent event) {
        if (event.getEntity() instanceof Player player) {
            scheduleUpdate(player);
        }
    }

    /**
     * The inventory changes only after the event, so the update runs on the next tick. While the
     * plugin is switched off nobody may be granted, and the scan revokes the carrier.
     */
    private void scheduleUpdate(Player player) {
        if (!eggManager.getConfig().isPluginEnabled()) {
            return;
        }
        Bukkit.getScheduler().runTask(plugin, () -> eggManager.updatePlayerCarrierStatus(player));
    }
}
