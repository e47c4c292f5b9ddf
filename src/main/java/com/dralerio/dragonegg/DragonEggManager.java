/*
 * Tracks the one player who currently draws power from a dragon egg and moves that power between
 * players. A carrier is an online player holding a plain egg in the off hand or main storage; on a
 * change the previous carrier loses the health bonus and effects with the lost message, and the
 * new one gains them with the gained message. A carrier who keeps the egg has both reapplied each
 * time, so the timed effects never lapse. The scan, per-player update, quit and death handlers are
 * synchronized and all read and write the shared carrier UUID.
 */
package com.dralerio.dragonegg;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Central state manager for DragonEgg carrier tracking.
 *
 * Supports Paper 26.1, 26.2, and 26.3.
 */
public class DragonEggManager {

    private final DragonEgg plugin;
    private final HealthManager healthManager;
    private final EffectManager effectManager;
    /**
     * volatile so a config swapped in by a reload is seen by the next scan without locking.
     */
    private volatile DragonEggConfig config;

    /**
     * At most one carrier UUID; null means nobody is empowered.
     */
    private final AtomicReference<UUID> currentCarrierUuid = new AtomicReference<>(null);

    public DragonEggManager(DragonEgg plugin, HealthManager healthManager,
                            EffectManager effectManager, DragonEggConfig config) {
        this.plugin = plugin;
        this.healthManager = healthManager;
        this.effectManager = effectManager;
        this.config = config;
    }

    public DragonEggConfig getConfig() {
        return config;
    }

    public void setConfig(DragonEggConfig newConfig) {
        this.config = newConfig;
        // Reapplies with the new values at once, so changed levels or hearts show before the next
        // scan.
        UUID carrierUuid = currentCarrierUuid.get();
        if (carrierUuid != null) {
            Player carrier = Bukkit.getPlayer(carrierUuid);
            if (carrier != null && carrier.isOnline() && isDirectlyCarryingEgg(carrier)) {
                healthManager.applyHealthBonus(carrier, config);
                effectManager.applyOrRefreshEffects(carrier, config);
            }
        }
    }

    public UUID getCurrentCarrierUuid() {
        return currentCarrierUuid.get();
    }

    /**
     * Strict egg verification.
     *
     * A valid power-granting egg must be an ordinary DRAGON_EGG without a display name,
     * lore or custom model data.
     */
    public static boolean isGenuineDragonEgg(ItemStack item) {
        if (item == null || item.getType() != Material.DRAGON_EGG || item.getAmount() <= 0) {
            return false;
        }

        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            // No meta means no name, lore or model data, so the plain item counts.
            return true;
        }

        if (meta.hasDisplayName()) {
            return false;
        }
        if (meta.hasLore()) {
            return false;
        }
        // Both the component form and the older integer form are checked, so an egg tagged with
        // either is rejected.
        if (meta.hasCustomModelDataComponent() || hasLegacyCustomModelData(meta)) {
            return false;
        }

        return true;
    }

    @SuppressWarnings("deprecation")
    private static boolean hasLegacyCustomModelData(ItemMeta meta) {
        return meta.hasCustomModelData();
    }

    public boolean isDirectlyCarryingEgg(Player player) {
        if (player == null || !player.isOnline()) {
            return false;
        }

        PlayerInventory inv = player.getInventory();

        if (isGenuineDragonEgg(inv.getItemInOffHand())) {
            return true;
        }

        // Storage contents are the main grid and hotbar without armour slots; empty slots come
        // back null and fail the check.
        for (ItemStack item : inv.getStorageContents()) {
            if (isGenuineDragonEgg(item)) {
                return true;
            }
        }

        return false;
    }

    public synchronized void updatePlayerCarrierStatus(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        boolean carrying = isDirectlyCarryingEgg(player);
        UUID uuid = player.getUniqueId();
        UUID currentCarrier = currentCarrierUuid.get();

        // A player who gains an egg while another is carrier takes over from them. An existing
        // carrier only gets a refresh. A carrier who no longer holds one is cleared and stripped.
        // A non-carrier without an egg changes nothing.
        if (carrying) {
            if (!uuid.equals(currentCarrier)) {
                if (currentCarrier != null) {
                    Player oldCarrier = Bukkit.getPlayer(currentCarrier);
                    if (oldCarrier != null && oldCarrier.isOnline()) {
                        revokePowers(oldCarrier);
                    }
                }
                currentCarrierUuid.set(uuid);
                grantPowers(player);
            } else {
                healthManager.applyHealthBonus(player, config);
                effectManager.applyOrRefreshEffects(player, config);
            }
        } else {
            if (uuid.equals(currentCarrier)) {
                currentCarrierUuid.set(null);
                revokePowers(player);
            }
        }
    }

    public synchronized void scanAllOnlinePlayers() {
        // With the master switch off, the carrier is cleared in one atomic step and stripped, and
        // nobody is granted until the switch is on again.
        if (!config.isPluginEnabled()) {
            UUID carrierUuid = currentCarrierUuid.getAndSet(null);
            if (carrierUuid != null) {
                Player carrier = Bukkit.getPlayer(carrierUuid);
                if (carrier != null && carrier.isOnline()) {
                    revokePowers(carrier);
                }
            }
            return;
        }

        Player foundCarrier = null;
        // Only the first carrying player in iteration order is taken; the loop stops there.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (isDirectlyCarryingEgg(online)) {
                foundCarrier = online;
                break;
            }
        }

        UUID previousCarrierUuid = currentCarrierUuid.get();

        if (foundCarrier != null) {
            UUID foundUuid = foundCarrier.getUniqueId();
            if (!foundUuid.equals(previousCarrierUuid)) {
                if (previousCarrierUuid != null) {
                    Player oldCarrier = Bukkit.getPlayer(previousCarrierUuid);
                    if (oldCarrier != null && oldCarrier.isOnline()) {
                        revokePowers(oldCarrier);
                    }
                }
                currentCarrierUuid.set(foundUuid);
                grantPowers(foundCarrier);
            } else {
                healthManager.applyHealthBonus(foundCarrier, config);
                effectManager.applyOrRefreshEffects(foundCarrier, config);
            }
        } else if (previousCarrierUuid != null) {
            currentCarrierUuid.set(null);
            Player oldCarrier = Bukkit.getPlayer(previousCarrierUuid);
            if (oldCarrier != null && oldCarrier.isOnline()) {
                revokePowers(oldCarrier);
            }
        }
    }

    private void grantPowers(Player player) {
        healthManager.applyHealthBonus(player, config);
        effectManager.applyOrRefreshEffects(player, config);

        String msg = config.getMessageGained();
        // An empty message, such as one mapped from null by the config, sends nothing.
        if (msg != null && !msg.isEmpty()) {
            player.sendMessage(msg);
        }
    }

    private void revokePowers(Player player) {
        healthManager.removeHealthBonus(player);
        effectManager.removeEffects(player);

        String msg = config.getMessageLost();
        if (msg != null && !msg.isEmpty()) {
            player.sendMessage(msg);
        }
    }

    public synchronized void handlePlayerQuit(Player player) {
        UUID uuid = player.getUniqueId();
        // Only the tracked carrier is revoked, but the effect bookkeeping is dropped for every
        // quitting player.
        if (uuid.equals(currentCarrierUuid.get())) {
            currentCarrierUuid.set(null);
            revokePowers(player);
        }
        effectManager.cleanupPlayer(uuid);
    }

    public synchronized void handlePlayerDeath(Player player) {
        UUID uuid = player.getUniqueId();
        // Clearing the carrier here lets the next scan or update reassign whoever holds an egg
        // afterwards.
        if (uuid.equals(currentCarrierUuid.get())) {
            currentCarrierUuid.set(null);
            revokePowers(player);
        }
    }
}
