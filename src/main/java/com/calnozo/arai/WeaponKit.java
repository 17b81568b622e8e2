/*
 * Weapon sets a difficulty preset hands out, from a single stone sword upward.
 */
package com.calnozo.arai;

public enum WeaponKit {
    STONE_SWORD,
    IRON_SWORD_AXE,
    DIAMOND_SWORD_AXE,
    NETHERITE_SWORD_AXE
}
