/*
 * The set of combat choices a trainer follows until applyTactic replaces it; every trainer starts
 * with FALLBACK.
 */
package com.calnozo.arai;

public record AraiTactic(
        CombatStance stance,
        PreferredWeapon weapon,
        double targetDistance,
        boolean usePearl,
        Consumable potion,
        ShieldMode shieldMode,
        double aggression
) {
    /**
     * Balanced sword play at 3 blocks, with no pearl, potion or shield use and aggression 0.55.
     */
    public static final AraiTactic FALLBACK = new AraiTactic(
            CombatStance.BALANCED,
            PreferredWeapon.SWORD,
            3.0,
            false,
            Consumable.NONE,
            ShieldMode.NONE,
            0.55
    );
}
