/*
 * Weapon a parsed tactic prefers; the parser picks SWORD for any value other than axe.
 */
package com.calnozo.arai;

public enum PreferredWeapon {
    SWORD,
    AXE
}
