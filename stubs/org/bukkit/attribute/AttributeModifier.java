// Stand-in of the Paper API's AttributeModifier.
package org.bukkit.attribute;

import org.bukkit.NamespacedKey;

public class AttributeModifier {

    public enum Operation {
        ADD_NUMBER
    }

    private final NamespacedKey key;
    private final double amount;

    /**
     * Drops operation, which Bukkit keeps for getOperation.
     */
    public AttributeModifier(NamespacedKey key, double amount, Operation operation) {
        this.key = key;
        this.amount = amount;
    }

    public NamespacedKey getKey() {
        return key;
    }

    public double getAmount() {
        return amount;
    }
}
