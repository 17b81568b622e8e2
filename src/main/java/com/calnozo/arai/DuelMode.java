/*
 * Chooses whether a duel ends after one defeat or keeps going; byId matches names ignoring case
 * and throws on anything else.
 */
package com.calnozo.arai;

public enum DuelMode {
    SINGLE,
    LOOP;

    public static DuelMode byId(String id) {
        for (DuelMode mode : values()) {
            if (mode.name().equalsIgnoreCase(id)) {
                return mode;
            }
        }
        throw new IllegalArgumentException("Unknown duel mode: " + id);
    }
}
