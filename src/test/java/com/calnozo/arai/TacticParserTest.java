/*
 * Pins how TacticParser.parseOrFallback turns a model reply into an AraiTactic. Only a reply that
 * is wholly JSON is read, case and surrounding spaces are tolerated, numbers are clamped, and
 * unknown or unreadable values fall back field by field.
 */
package com.calnozo.arai;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TacticParserTest {
    private static AraiTactic parse(String reply) {
        return TacticParser.parseOrFallback(reply);
    }

    @Test
    void wrappedOrNonJsonRepliesGiveTheFallback() {
        // Text before the JSON makes the whole reply fail instead of the object being extracted,
        // and null also gives FALLBACK.
        assertEquals(AraiTactic.FALLBACK, parse("Here you go: {\"stance\": \"aggressive\"}"));
        assertEquals(AraiTactic.FALLBACK, parse("attack!"));
        assertEquals(AraiTactic.FALLBACK, parse(null));
    }

    @Test
    void readsEveryFieldWithAliasesAndClampsNumbers() {
        // Traced: 9.5 is clamped to 6.0, -2 to 0.0, and "Speed-Potion " matches SPEED_POTION
        // despite its case, dash and trailing space.
        assertEquals(new AraiTactic(CombatStance.DEFENSIVE, PreferredWeapon.AXE, 6.0, true, Consumable.SPEED_POTION, ShieldMode.HOLD, 0.0),
                parse(" {\"stance\": \"Defensive\", \"weapon\": \"AXE\", \"target_distance\": 9.5, \"use_pearl\": true,"
                        + " \"use_potion\": \"Speed-Potion \", \"shield\": \"hold\", \"aggression\": -2} "));
        // 0.2 is clamped up to the 1.0 minimum.
        assertEquals(1.0, parse("{\"target_distance\": 0.2}").targetDistance());
        // heal is accepted as an alias for the healing potion.
        assertEquals(Consumable.HEALING_POTION, parse("{\"use_potion\": \"heal\"}").potion());
    }

    @Test
    void unknownValuesAndMissingFields() {
        // Each unknown value falls back on its own: balanced, sword, none and none, with missing
        // numbers at 3.0 and 0.55.
        assertEquals(new AraiTactic(CombatStance.BALANCED, PreferredWeapon.SWORD, 3.0, false, Consumable.NONE, ShieldMode.NONE, 0.55),
                parse("{\"stance\": \"berserk\", \"weapon\": \"bow\", \"use_potion\": \"invisibility\", \"shield\": \"bash\"}"));

        // .5 with no leading digit and the word high are not read as numbers, so both take the
        // fallback values rather than being clamped.
        AraiTactic partial = parse("{\"stance\": \"strafe\", \"aggression\": \"high\", \"target_distance\": .5}");
        assertEquals(CombatStance.STRAFE, partial.stance());
        assertEquals(AraiTactic.FALLBACK.aggression(), partial.aggression());
        assertEquals(AraiTactic.FALLBACK.targetDistance(), partial.targetDistance());
    }
}
