// Stand-in of the Paper API's PotionEffectType.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public final class PotionEffectType {

    private static final Map<String, PotionEffectType> BY_KEY = new HashMap<>();

    static {
        // Only seven types, unlike the game's full set; any other name gives null.
        for (String key : "speed haste strength regeneration resistance fire_resistance water_breathing".split(" ")) {
            BY_KEY.put(key, new PotionEffectType(NamespacedKey.minecraft(key)));
        }
    }

    private final NamespacedKey key;

    private PotionEffectType(NamespacedKey key) {
        this.key = key;
    }

    public NamespacedKey getKey() {
        return key;
    }

    /** Found by its key name, e.g. "fire_resistance". */
    public static PotionEffectType getByName(String name) {
        return BY_KEY.get(name);
    }
}
