// Stand-in of the Paper API's AttributeInstance.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

public interface AttributeInstance {

    AttributeModifier getModifier(NamespacedKey key);

    void addModifier(AttributeModifier modifier);

    void removeModifier(NamespacedKey key);

    double getValue();
}
