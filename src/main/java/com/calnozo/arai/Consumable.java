/*
 * Items a tactic or preset can name; NONE means no potion is chosen.
 */
package com.calnozo.arai;

public enum Consumable {
    NONE,
    FOOD,
    HEALING_POTION,
    SPEED_POTION,
    STRENGTH_POTION
}
