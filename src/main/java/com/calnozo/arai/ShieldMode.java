/*
 * How a tactic uses the shield; values the parser does not recognise become NONE.
 */
package com.calnozo.arai;

public enum ShieldMode {
    NONE,
    HOLD,
    PRESSURE
}
