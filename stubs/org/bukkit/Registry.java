// Stand-in of the Paper API's Registry.
package org.bukkit;

import org.bukkit.potion.PotionEffectType;

public interface Registry<T> {

    Registry<PotionEffectType> POTION_EFFECT_TYPE =
            key -> "minecraft".equals(key.namespace()) ? PotionEffectType.getByName(key.key()) : null;

    T get(NamespacedKey key);
}
