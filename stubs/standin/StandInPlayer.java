// Stand-in of a player on the Paper server: inventory, effects that count down each tick, max health
// with base 20, health and operator flag. Messages it receives are printed as "[name] text".
package standin;

import java.io.PrintStream;
import java.util.*;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.*;

public class StandInPlayer implements Player {

    /** Slots 36-40 by name, after the 36 storage slots. */
    static final String[] EXTRA_SLOTS = {"feet", "legs", "chest", "head", "offhand"};

    final String name;
    final boolean op;
    boolean online = true;
    double health = 20;
    final Inventory inventory = new Inventory(InventoryType.PLAYER, 41);
    final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final MaxHealth maxHealth = new MaxHealth();
    private final PrintStream out;
    private final Map<String, String> permissionDefaults;

    StandInPlayer(String name, boolean op, PrintStream out, Map<String, String> permissionDefaults) {
        this.name = name;
        this.op = op;
        this.out = out;
        this.permissionDefaults = permissionDefaults;
    }

    @Override
    public UUID getUniqueId() {
        // Name-based with no prefix, whereas an offline-mode server hashes "OfflinePlayer:" plus
        // the name, so the ids differ.
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    /** As on the server, a permission that plugin.yml does not declare is for operators. */
    @Override
    public boolean hasPermission(String permission) {
        // Only the exact words true, op and not op grant it; the server also accepts spellings
        // such as notop or !op, which read as false here.
        String def = permissionDefaults.getOrDefault(permission, "op");
        return def.equals("true") || def.equals(op ? "op" : "not op");
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double newHealth) {
        // No range check here; the server throws when health is below 0 or above max health.
        health = newHealth;
    }

    @Override
    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    /** As in the game, a weaker effect, or an equal one that ends sooner, does not replace one. */
    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        PotionEffect old = effects.get(effect.getType());
        if (old != null && (effect.getAmplifier() < old.getAmplifier() || effect.getAmplifier() == old.getAmplifier()
                && !effect.isInfinite() && (old.isInfinite() || effect.getDuration() < old.getDuration()))) {
            // The weaker effect is dropped; the game keeps a longer, weaker one hidden and
            // restores it when the stronger one ends.
            return false;
        }
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    /** Back after a death: full health and no effects. */
    void respawn() {
        effects.clear();
        health = maxHealth.getValue();
    }

    void tickEffects() {
        effects.replaceAll((type, e) -> e.isInfinite() ? e
                : new PotionEffect(type, e.getDuration() - 1, e.getAmplifier(), false, true, true));
        effects.values().removeIf(e -> !e.isInfinite() && e.getDuration() <= 0);
    }

    String status() {
        StringBuilder s = new StringBuilder(name + ": max health " + maxHealth.getValue()
                + ", health " + health + ", effects:");
        effects.values().forEach(e -> s.append(' ').append(e.getType().getKey().key()).append(' ')
                .append(e.getAmplifier() + 1).append(" (").append(e.isInfinite() ? "infinite" : e.getDuration())
                .append(')'));
        s.append(", eggs:");
        for (int i = 0; i < inventory.items.length; i++) {
            if (inventory.items[i] != null) {
                s.append(' ').append(i < 36 ? String.valueOf(i) : EXTRA_SLOTS[i - 36]);
            }
        }
        return s.toString();
    }

    /** Item meta with a display name, lore or custom model data, as its word says. */
    record Meta(String word) implements ItemMeta {

        @Override
        public boolean hasDisplayName() {
            return word.equals("named");
        }

        @Override
        public boolean hasLore() {
            return word.equals("lore");
        }

        @Override
        public boolean hasCustomModelDataComponent() {
            return word.equals("model");
        }

        @Override
        public boolean hasCustomModelData() {
            return word.equals("model");
        }
    }

    /** A player's inventory (41 slots, the off hand last) or a container. */
    public static final class Inventory implements PlayerInventory {

        final ItemStack[] items;
        private final InventoryType type;

        public Inventory(InventoryType type, int size) {
            this.type = type;
            this.items = new ItemStack[size];
        }

        @Override
        public InventoryType getType() {
            return type;
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }

        @Override
        public ItemStack[] getStorageContents() {
            return Arrays.copyOf(items, 36);
        }

        @Override
        public ItemStack getItemInOffHand() {
            // Null when empty; Bukkit's gives an air stack.
            return items[40];
        }
    }

    /** Base 20 plus every modifier's amount. */
    static final class MaxHealth implements AttributeInstance {

        private final Map<NamespacedKey, AttributeModifier> modifiers = new HashMap<>();

        @Override
        public AttributeModifier getModifier(NamespacedKey key) {
            return modifiers.get(key);
        }

        @Override
        public void addModifier(AttributeModifier modifier) {
            modifiers.put(modifier.getKey(), modifier);
        }

        @Override
        public void removeModifier(NamespacedKey key) {
            modifiers.remove(key);
        }

        @Override
        public double getValue() {
            // Every amount is added whatever its operation; the game multiplies for the scalar
            // operations.
            return 20 + modifiers.values().stream().mapToDouble(AttributeModifier::getAmount).sum();
        }
    }
}
