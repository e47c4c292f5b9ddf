/*
 * Plugin entry point that builds the parsed config and the health, effect and carrier managers,
 * registers two listeners and the dragonegg command, then starts a repeating task that runs the
 * carrier manager's full scan. The config must be built first, since the managers and the timer
 * interval depend on it. On disable the timer is cancelled and the tracked carrier, if online,
 * loses the health bonus and effects. A reload swaps in a fresh config and restarts the timer only
 * when the interval changed.
 */
package com.dralerio.dragonegg;

import com.dralerio.dragonegg.listener.ContainerProtectionListener;
import com.dralerio.dragonegg.listener.DragonEggCarrierListener;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Main plugin class for DragonEgg.
 * Manages lifecycle, scheduled tasks, and component initialization.
 *
 * Supports Paper 26.1, 26.2, and 26.3.
 *
 * @version 1.0.0
 */
public class DragonEgg extends JavaPlugin {

    private DragonEggConfig configuration;
    private HealthManager healthManager;
    private EffectManager effectManager;
    private DragonEggManager eggManager;
    /**
     * Kept so the repeating scan can be cancelled on reload or shutdown; null before start and
     * after disable.
     */
    private BukkitTask scheduledCheckTask;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        configuration = new DragonEggConfig(getConfig());
        healthManager = new HealthManager(this);
        effectManager = new EffectManager();
        eggManager = new DragonEggManager(this, healthManager, effectManager, configuration);

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new DragonEggCarrierListener(this, eggManager), this);
        pm.registerEvents(new ContainerProtectionListener(this), this);

        PluginCommand cmd = getCommand("dragonegg");
        // getCommand returns null when the command is not declared in the plugin descriptor, so no
        // executor is attached then.
        if (cmd != null) {
            DragonEggCommand executor = new DragonEggCommand(this);
            cmd.setExecutor(executor);
            cmd.setTabCompleter(executor);
        }

        startScheduledTask();

        getLogger().info("DragonEgg 1.0.0 enabled successfully for Paper 26.1, 26.2, and 26.3!");
    }

    @Override
    public void onDisable() {
        // Cancelled before stripping powers so no later scan re-grants them.
        if (scheduledCheckTask != null) {
            scheduledCheckTask.cancel();
            scheduledCheckTask = null;
        }

        if (eggManager != null) {
            UUID carrierUuid = eggManager.getCurrentCarrierUuid();
            if (carrierUuid != null) {
                Player carrier = Bukkit.getPlayer(carrierUuid);
                if (carrier != null && carrier.isOnline()) {
                    healthManager.removeHealthBonus(carrier);
                    effectManager.removeEffects(carrier);
                }
            }
        }

        getLogger().info("DragonEgg disabled successfully.");
    }

    private void startScheduledTask() {
        // Cancels any running timer first so a restart on reload never leaves two scans running.
        if (scheduledCheckTask != null) {
            scheduledCheckTask.cancel();
            scheduledCheckTask = null;
        }

        long interval = configuration.getCheckIntervalTicks();
        // The same interval is used as the first delay and the period; e.g. the default 10 ticks
        // scans twice a second at 20 ticks per second.
        scheduledCheckTask = Bukkit.getScheduler().runTaskTimer(
                this,
                () -> eggManager.scanAllOnlinePlayers(),
                interval,
                interval
        );
    }

    public void reloadPluginConfig() {
        reloadConfig();
        // Read before the field is replaced, or the comparison below would compare the new config
        // with itself.
        long oldInterval = configuration.getCheckIntervalTicks();
        configuration = new DragonEggConfig(getConfig());
        // The carrier manager keeps its own reference, so it must be handed the new config; this
        // also reapplies powers to the current carrier.
        eggManager.setConfig(configuration);

        if (oldInterval != configuration.getCheckIntervalTicks()) {
            startScheduledTask();
        }

        getLogger().info("DragonEgg configuration reloaded.");
    }

    public DragonEggConfig getConfiguration() {
        return configuration;
    }

    public HealthManager getHealthManager() {
        return healthManager;
    }

    public EffectManager getEffectManager() {
        return effectManager;
    }

    public DragonEggManager getEggManager() {
        return eggManager;
    }
}
