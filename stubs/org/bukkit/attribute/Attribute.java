// Stand-in of the Paper API's Attribute.
package org.bukkit.attribute;

public interface Attribute {

    Attribute MAX_HEALTH = new Attribute() {
    };
}
