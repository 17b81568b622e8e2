/*
 * In AraiEntity only AGGRESSIVE changes movement, by disabling the close-range retreat.
 */
package com.calnozo.arai;

public enum CombatStance {
    BALANCED,
    STRAFE,
    AGGRESSIVE,
    DEFENSIVE
}
