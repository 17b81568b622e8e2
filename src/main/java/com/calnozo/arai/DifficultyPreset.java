/*
 * Defines five fixed difficulty levels for a duel opponent. Each level sets health, armor tier,
 * weapon kit, shield use, ender pearl and food counts, allowed consumables, reaction delay in
 * ticks and an aggression factor. The levels are kept in an immutable map keyed by lowercase id;
 * byId looks one up and all lists them from easiest to hardest.
 */
package com.calnozo.arai;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public record DifficultyPreset(
        String id,
        double maxHealth,
        GearTier armorTier,
        WeaponKit weaponKit,
        boolean usesShield,
        int enderPearls,
        int foodItems,
        List<Consumable> consumables,
        int reactionDelayTicks,
        double aggression) {
    /**
     * Map.of rejects duplicate keys and gives no iteration order, so all() supplies the order.
     * Going up the table, reaction delay falls from 16 to 2 ticks while health rises from 20.0 to
     * 32.0 and aggression from 0.35 to 0.95.
     */
    private static final Map<String, DifficultyPreset> PRESETS = Map.of(
            "easy", new DifficultyPreset("easy", 20.0D, GearTier.LEATHER, WeaponKit.STONE_SWORD, false, 0, 0,
                    List.of(), 16, 0.35D),
            "normal", new DifficultyPreset("normal", 22.0D, GearTier.IRON, WeaponKit.IRON_SWORD_AXE, false, 0, 4,
                    List.of(Consumable.FOOD), 11, 0.50D),
            "hard", new DifficultyPreset("hard", 24.0D, GearTier.DIAMOND, WeaponKit.DIAMOND_SWORD_AXE, true, 3, 8,
                    List.of(Consumable.FOOD, Consumable.HEALING_POTION), 7, 0.68D),
            "expert", new DifficultyPreset("expert", 28.0D, GearTier.DIAMOND, WeaponKit.DIAMOND_SWORD_AXE, true, 6,
                    12, List.of(Consumable.FOOD, Consumable.HEALING_POTION, Consumable.SPEED_POTION,
                            Consumable.STRENGTH_POTION), 4, 0.82D),
            "nightmare", new DifficultyPreset("nightmare", 32.0D, GearTier.NETHERITE, WeaponKit.NETHERITE_SWORD_AXE,
                    true, 10, 16,
                    List.of(Consumable.FOOD, Consumable.HEALING_POTION, Consumable.SPEED_POTION,
                            Consumable.STRENGTH_POTION), 2, 0.95D));

    /**
     * The id is lowercased with Locale.ROOT before lookup, so "HARD" finds the hard preset. An
     * unknown id throws IllegalArgumentException instead of returning null, and a null id fails at
     * toLowerCase.
     */
    public static DifficultyPreset byId(String id) {
        DifficultyPreset preset = PRESETS.get(id.toLowerCase(Locale.ROOT));
        if (preset == null) {
            throw new IllegalArgumentException("Unknown ARAIpvp difficulty: " + id);
        }
        return preset;
    }

    /**
     * Names each key in easy-to-nightmare order because the map's own order is unspecified, so a
     * new level must be added here as well as in PRESETS.
     */
    public static List<DifficultyPreset> all() {
        return List.of(PRESETS.get("easy"), PRESETS.get("normal"), PRESETS.get("hard"), PRESETS.get("expert"),
                PRESETS.get("nightmare"));
    }
}
