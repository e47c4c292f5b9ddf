/*
 * Reads the plugin config once into final fields: a master switch, an enable flag and level for
 * each effect kind, extra-hearts settings, the scan interval, a block-placement flag and five chat
 * messages with '&' colour codes translated. Every key has a built-in default, and numeric values
 * are clamped so later code never sees a zero interval or negative hearts. A reload builds a new
 * instance instead of changing this one.
 */
package com.dralerio.dragonegg;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Parses and exposes all DragonEgg configuration values.
 * Provides immutable access to effect levels, enabled states,
 * and custom message templates with color code translation.
 */
public class DragonEggConfig {

    /**
     * Each constant carries the key segment under dragon-egg.effects and the one-based level used
     * when the config gives none.
     */
    public enum EffectType {
        STRENGTH("strength", 2),
        SPEED("speed", 2),
        RESISTANCE("resistance", 1),
        FIRE_RESISTANCE("fire-resistance", 1),
        HASTE("haste", 2),
        REGENERATION("regeneration", 1),
        WATER_BREATHING("water-breathing", 1);

        private final String configKey;
        private final int defaultLevel;

        EffectType(String configKey, int defaultLevel) {
            this.configKey = configKey;
            this.defaultLevel = defaultLevel;
        }

        public String getConfigKey() {
            return configKey;
        }

        public int getDefaultLevel() {
            return defaultLevel;
        }
    }

    /**
     * Holds a level in player-facing form, starting at 1, alongside the zero-based potion
     * amplifier derived from it.
     */
    public static class EffectConfig {
        private final boolean enabled;
        private final int configLevel;
        private final int internalAmplifier;

        public EffectConfig(boolean enabled, int configLevel) {
            this.enabled = enabled;
            // Levels below 1 are raised to 1, so the amplifier is never negative; e.g. a
            // configured 0 or -3 becomes level 1 and amplifier 0, while level 2 gives amplifier 1.
            this.configLevel = Math.max(1, configLevel);
            this.internalAmplifier = this.configLevel - 1;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public int getConfigLevel() {
            return configLevel;
        }

        public int getInternalAmplifier() {
            return internalAmplifier;
        }
    }

    private final boolean pluginEnabled;
    /**
     * EnumMap iterates in enum declaration order, which is the order effects are applied in.
     */
    private final Map<EffectType, EffectConfig> effects = new EnumMap<>(EffectType.class);
    private final boolean extraHeartsEnabled;
    private final int extraHeartsAmount;
    private final long checkIntervalTicks;
    private final boolean preventBlockPlacement;

    private final String messageGained;
    private final String messageLost;
    private final String messageCannotStore;
    private final String messageReloaded;
    private final String messageNoPermission;

    public DragonEggConfig(FileConfiguration config) {
        this.pluginEnabled = config.getBoolean("dragon-egg.enabled", true);

        for (EffectType type : EffectType.values()) {
            loadEffect(config, type);
        }

        this.extraHeartsEnabled = config.getBoolean("dragon-egg.extra-hearts.enabled", true);
        // Negative amounts become 0, which the health manager treats the same as hearts being
        // disabled.
        this.extraHeartsAmount = Math.max(0, config.getInt("dragon-egg.extra-hearts.amount", 10));

        long interval = config.getLong("dragon-egg.check-interval-ticks", 10L);
        // At least 1 tick, since this value becomes the scheduler's repeat period.
        this.checkIntervalTicks = Math.max(1L, interval);

        this.preventBlockPlacement = config.getBoolean(
                "dragon-egg.container-protection.prevent-block-placement", true);

        this.messageGained = color(config.getString("messages.gained",
                "&5\uD83D\uDC09 The Dragon Egg empowers you!"));
        this.messageLost = color(config.getString("messages.lost",
                "&c\uD83D\uDC09 The Dragon Egg's power has left you."));
        this.messageCannotStore = color(config.getString("messages.cannot-store",
                "&cThe Dragon Egg cannot be stored in containers."));
        this.messageReloaded = color(config.getString("messages.reloaded",
                "&aDragonEgg configuration reloaded."));
        this.messageNoPermission = color(config.getString("messages.no-permission",
                "&cYou don't have permission to do that."));
    }

    private void loadEffect(FileConfiguration config, EffectType type) {
        String base = "dragon-egg.effects." + type.getConfigKey();
        boolean enabled = config.getBoolean(base + ".enabled", true);
        // The value under the amplifier key is taken as the one-based level; EffectConfig
        // subtracts one to get the potion amplifier.
        int level = config.getInt(base + ".amplifier", type.getDefaultLevel());
        effects.put(type, new EffectConfig(enabled, level));
    }

    public static String color(String message) {
        // Null becomes an empty string, which the carrier manager treats as nothing to send.
        if (message == null) {
            return "";
        }
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public boolean isPluginEnabled() {
        return pluginEnabled;
    }

    public Map<EffectType, EffectConfig> getEffects() {
        // Read-only view over the internal map; callers cannot add or remove entries.
        return Collections.unmodifiableMap(effects);
    }

    public EffectConfig getEffectConfig(EffectType type) {
        return effects.get(type);
    }

    public boolean isExtraHeartsEnabled() {
        return extraHeartsEnabled;
    }

    public int getExtraHeartsAmount() {
        return extraHeartsAmount;
    }

    public double getExtraHealthHp() {
        // Two health points per heart; e.g. the default 10 hearts adds 20.0.
        return extraHeartsAmount * 2.0;
    }

    public long getCheckIntervalTicks() {
        return checkIntervalTicks;
    }

    public boolean isPreventBlockPlacement() {
        return preventBlockPlacement;
    }

    public String getMessageGained() {
        return messageGained;
    }

    public String getMessageLost() {
        return messageLost;
    }

    public String getMessageCannotStore() {
        return messageCannotStore;
    }

    public String getMessageReloaded() {
        return messageReloaded;
    }

    public String getMessageNoPermission() {
        return messageNoPermission;
    }
}
