/*
 * Applies the egg's potion effects to a player and later undoes them without destroying effects
 * from other sources. Each call puts short effects on at the configured amplifiers and records,
 * per player, which amplifier it applied. Before overwriting a longer-lasting outside effect, it
 * stores a backup with that effect's amplifier and wall-clock expiry. Removal takes off only
 * effects still at the recorded amplifier, then restores any backup that has not yet expired, with
 * its remaining time.
 */
package com.dralerio.dragonegg;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Manages potion effect application, refresh, backup, and cleanup.
 *
 * Supports Paper 26.1, 26.2, and 26.3.
 */
public class EffectManager {

    /**
     * 300 ticks is 15 seconds at 20 ticks per second, far longer than the default 10-tick scan, so
     * refreshed effects do not flicker out.
     */
    private static final int EFFECT_DURATION_TICKS = 300;

    private static class ExternalEffectBackup {
        final PotionEffectType type;
        final int amplifier;
        /**
         * Wall-clock expiry, so the remaining duration can be worked out later without counting
         * ticks.
         */
        final long expiryTimeMillis;

        ExternalEffectBackup(PotionEffect effect) {
            this.type = effect.getType();
            this.amplifier = effect.getAmplifier();
            // One tick is 50 ms, e.g. 1200 ticks gives 60000 ms. An infinite effect never expires.
            this.expiryTimeMillis = effect.isInfinite() ? Long.MAX_VALUE
                    : System.currentTimeMillis() + (effect.getDuration() * 50L);
        }

        boolean isStillValid() {
            return System.currentTimeMillis() < expiryTimeMillis;
        }

        int getRemainingTicks() {
            if (expiryTimeMillis == Long.MAX_VALUE) {
                return PotionEffect.INFINITE_DURATION;
            }
            long remainingMs = expiryTimeMillis - System.currentTimeMillis();
            // Never less than 20 ticks; e.g. 30 s left gives 600 ticks, while 400 ms left would
            // give 8 and is raised to 20.
            return (int) Math.max(20L, remainingMs / 50L);
        }
    }

    private final Map<DragonEggConfig.EffectType, PotionEffectType> bukkitTypeMapping =
            new EnumMap<>(DragonEggConfig.EffectType.class);
    /**
     * Per player, outside effects saved for restoring on removal, keyed by effect type.
     */
    private final Map<UUID, Map<PotionEffectType, ExternalEffectBackup>> externalEffectBackups =
            new ConcurrentHashMap<>();
    /**
     * Per player, the amplifier this manager last applied for each effect type; it tells the egg's
     * own effects apart from others.
     */
    private final Map<UUID, Map<PotionEffectType, Integer>> appliedAmplifiers =
            new ConcurrentHashMap<>();

    public EffectManager() {
        initMappings();
    }

    private void initMappings() {
        registerMapping(DragonEggConfig.EffectType.STRENGTH, "strength");
        registerMapping(DragonEggConfig.EffectType.SPEED, "speed");
        registerMapping(DragonEggConfig.EffectType.RESISTANCE, "resistance");
        registerMapping(DragonEggConfig.EffectType.FIRE_RESISTANCE, "fire_resistance");
        registerMapping(DragonEggConfig.EffectType.HASTE, "haste");
        registerMapping(DragonEggConfig.EffectType.REGENERATION, "regeneration");
        registerMapping(DragonEggConfig.EffectType.WATER_BREATHING, "water_breathing");
    }

    private void registerMapping(DragonEggConfig.EffectType effectType, String key) {
        try {
            // Registry lookup by namespaced key first, then the name-based lookup if that throws;
            // a type found by neither stays unmapped and is skipped when applying.
            PotionEffectType type = Registry.POTION_EFFECT_TYPE.get(NamespacedKey.minecraft(key));
            if (type != null) {
                bukkitTypeMapping.put(effectType, type);
            }
        } catch (Throwable ignored) {
            try {
                PotionEffectType type = PotionEffectType.getByName(key);
                if (type != null) {
                    bukkitTypeMapping.put(effectType, type);
                }
            } catch (Throwable ignored2) {
                // Unsupported by this server build. Leave unmapped.
            }
        }
    }

    public PotionEffectType getBukkitEffectType(DragonEggConfig.EffectType effectType) {
        return bukkitTypeMapping.get(effectType);
    }

    public void applyOrRefreshEffects(Player player, DragonEggConfig config) {
        if (player == null || !player.isOnline()) {
            return;
        }

        UUID uuid = player.getUniqueId();
        Map<PotionEffectType, ExternalEffectBackup> backups =
                externalEffectBackups.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>());
        Map<PotionEffectType, Integer> currentApplied =
                appliedAmplifiers.computeIfAbsent(uuid, k -> new ConcurrentHashMap<>());

        for (Map.Entry<DragonEggConfig.EffectType, DragonEggConfig.EffectConfig> entry :
                config.getEffects().entrySet()) {

            DragonEggConfig.EffectType effectType = entry.getKey();
            PotionEffectType bukkitType = bukkitTypeMapping.get(effectType);
            if (bukkitType == null) {
                continue;
            }

            DragonEggConfig.EffectConfig effectCfg = entry.getValue();

            // A disabled effect that this manager had applied is taken off and its backup
            // restored, so turning an effect off on reload removes it from the carrier.
            if (!effectCfg.isEnabled()) {
                if (currentApplied.containsKey(bukkitType)) {
                    removeSingleEffect(player, bukkitType,
                            currentApplied.get(bukkitType), backups.remove(bukkitType));
                    currentApplied.remove(bukkitType);
                }
                continue;
            }

            int targetAmplifier = effectCfg.getInternalAmplifier();

            PotionEffect existing = player.getPotionEffect(bukkitType);
            if (existing != null) {
                // A stronger effect from elsewhere is not tracked, so later removal leaves it
                // alone. The egg's own effect, stronger only since a reload lowered the level, is
                // removed so that the new level is applied below.
                if (existing.getAmplifier() > targetAmplifier) {
                    Integer applied = currentApplied.get(bukkitType);
                    if (applied == null || applied != existing.getAmplifier()) {
                        continue;
                    }
                    player.removePotionEffect(bukkitType);
                }
                // Backs up only an effect this manager did not apply, only once, and only when it
                // outlasts the egg's own effect, as an infinite one does. Shorter effects would have
                // expired anyway.
                if (!currentApplied.containsKey(bukkitType)
                        && !backups.containsKey(bukkitType)
                        && (existing.isInfinite() || existing.getDuration() > EFFECT_DURATION_TICKS)) {
                    backups.put(bukkitType, new ExternalEffectBackup(existing));
                }
            }

            // Flags are ambient, particles and icon; the restored outside effect is re-added as
            // not ambient.
            PotionEffect dragonEffect = new PotionEffect(
                    bukkitType, EFFECT_DURATION_TICKS, targetAmplifier, true, true, true);

            player.addPotionEffect(dragonEffect);
            currentApplied.put(bukkitType, targetAmplifier);
        }
    }

    public void removeEffects(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        UUID uuid = player.getUniqueId();
        // Both maps are removed first, so no state for the player is left over even when nothing
        // had been applied.
        Map<PotionEffectType, Integer> applied = appliedAmplifiers.remove(uuid);
        Map<PotionEffectType, ExternalEffectBackup> backups = externalEffectBackups.remove(uuid);

        if (applied == null) {
            return;
        }

        for (Map.Entry<PotionEffectType, Integer> entry : applied.entrySet()) {
            PotionEffectType type = entry.getKey();
            int appliedAmp = entry.getValue();
            ExternalEffectBackup backup = backups != null ? backups.get(type) : null;
            removeSingleEffect(player, type, appliedAmp, backup);
        }
    }

    private void removeSingleEffect(Player player, PotionEffectType type,
                                    int appliedAmp, ExternalEffectBackup backup) {
        PotionEffect current = player.getPotionEffect(type);
        if (current == null) {
            return;
        }

        // A different amplifier means something else replaced the egg's effect, so it is left in
        // place and no backup is restored.
        if (current.getAmplifier() == appliedAmp) {
            player.removePotionEffect(type);

            if (backup != null && backup.isStillValid()) {
                PotionEffect restored = new PotionEffect(
                        backup.type, backup.getRemainingTicks(), backup.amplifier,
                        false, true, true);
                player.addPotionEffect(restored);
            }
        }
    }

    /**
     * Drops the bookkeeping without touching the player, for someone who has left.
     */
    public void cleanupPlayer(UUID uuid) {
        appliedAmplifiers.remove(uuid);
        externalEffectBackups.remove(uuid);
    }
}
