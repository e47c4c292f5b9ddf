// Stand-in of the Paper API's LivingEntity.
package org.bukkit.entity;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends CommandSender {

    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    void setHealth(double health);

    PotionEffect getPotionEffect(PotionEffectType type);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);
}
