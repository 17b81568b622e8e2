/*
 * Armor material tiers a difficulty preset assigns, from leather up to netherite.
 */
package com.calnozo.arai;

public enum GearTier {
    LEATHER,
    IRON,
    DIAMOND,
    NETHERITE
}
