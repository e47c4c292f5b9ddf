/*
 * Adds and removes the egg's extra hearts as a single additive modifier on the player's max-health
 * attribute, found by a key tied to the plugin. Applying replaces the modifier only when the
 * amount differs, so repeated refreshes change nothing. Removing it also lowers any current health
 * above the reduced maximum.
 */
package com.dralerio.dragonegg;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Manages extra hearts via a max health attribute modifier.
 *
 * Supports Paper 26.1, 26.2, and 26.3.
 */
public class HealthManager {

    public static final String MODIFIER_KEY_NAME = "dragon_egg_health";

    private final NamespacedKey modifierKey;

    public HealthManager(Plugin plugin) {
        this(new NamespacedKey(plugin, MODIFIER_KEY_NAME));
    }

    public HealthManager(NamespacedKey modifierKey) {
        this.modifierKey = modifierKey;
    }

    public NamespacedKey getModifierKey() {
        return modifierKey;
    }

    public void applyHealthBonus(Player player, DragonEggConfig config) {
        if (player == null || !player.isOnline()) {
            return;
        }

        // Hearts off or an amount of 0 takes away any existing bonus, so a reload that disables
        // hearts removes them on the next refresh.
        if (!config.isExtraHeartsEnabled() || config.getExtraHeartsAmount() <= 0) {
            removeHealthBonus(player);
            return;
        }

        AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
        if (attribute == null) {
            return;
        }

        applyHealthModifier(attribute, config.getExtraHealthHp());
    }

    public boolean applyHealthModifier(AttributeInstance attribute, double extraHp) {
        if (attribute == null) {
            return false;
        }

        AttributeModifier existing = attribute.getModifier(modifierKey);
        if (existing != null) {
            // The same amount leaves the modifier as is and returns false; a different one, e.g.
            // 20.0 to 10.0, is removed and added again.
            if (Double.compare(existing.getAmount(), extraHp) == 0) {
                return false;
            }
            attribute.removeModifier(modifierKey);
        }

        AttributeModifier modifier = new AttributeModifier(
                modifierKey, extraHp, AttributeModifier.Operation.ADD_NUMBER);
        attribute.addModifier(modifier);
        return true;
    }

    public void removeHealthBonus(Player player) {
        if (player == null || !player.isOnline()) {
            return;
        }

        AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
        if (attribute == null) {
            return;
        }

        double newMaxHealth = removeHealthModifier(attribute);

        // Clamps after the maximum drops; e.g. 40 health with the maximum back at 20 becomes 20,
        // and health is never set below 1.0.
        if (player.getHealth() > newMaxHealth) {
            player.setHealth(Math.max(1.0, Math.min(player.getHealth(), newMaxHealth)));
        }
    }

    public double removeHealthModifier(AttributeInstance attribute) {
        if (attribute == null) {
            return 20.0;
        }

        AttributeModifier existing = attribute.getModifier(modifierKey);
        if (existing != null) {
            attribute.removeModifier(modifierKey);
        }

        // The attribute value with the modifier gone, that is, the new maximum used for clamping.
        return attribute.getValue();
    }

    public boolean hasHealthBonus(Player player) {
        if (player == null || !player.isOnline()) {
            return false;
        }

        AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
        return attribute != null && attribute.getModifier(modifierKey) != null;
    }
}
