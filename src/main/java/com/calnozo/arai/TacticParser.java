/*
 * Turns a model's text reply into an AraiTactic by pulling out single fields with regular
 * expressions instead of a JSON parser. A reply that is not wrapped in braces gives
 * AraiTactic.FALLBACK as a whole. Otherwise each missing field takes its value from FALLBACK on
 * its own, unknown words map to a default constant, and the two numbers are clamped to fixed
 * ranges.
 */
package com.calnozo.arai;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TacticParser {
    /**
     * These are templates with a %s slot for the field name. Each helper inserts the quoted name
     * and compiles a new pattern on every call. Only the first match counts, nesting is ignored,
     * and a string value cannot contain an escaped quote.
     */
    private static final Pattern STRING_FIELD = Pattern.compile("\"%s\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern NUMBER_FIELD = Pattern.compile("\"%s\"\\s*:\\s*(-?\\d+(?:\\.\\d+)?)");
    private static final Pattern BOOLEAN_FIELD = Pattern.compile("\"%s\"\\s*:\\s*(true|false)");

    private TacticParser() {
    }

    public static AraiTactic parseOrFallback(String response) {
        // The check only looks at the first and last characters after trimming, so "{oops}" passes
        // and every field then takes its default.
        if (response == null || !response.trim().startsWith("{") || !response.trim().endsWith("}")) {
            return AraiTactic.FALLBACK;
        }

        CombatStance stance = stringField(response, "stance").map(TacticParser::stance).orElse(AraiTactic.FALLBACK.stance());
        PreferredWeapon weapon = stringField(response, "weapon").map(TacticParser::weapon).orElse(AraiTactic.FALLBACK.weapon());
        // Distance is held between 1.0 and 6.0, so "target_distance": 9.5 becomes 6.0 and -2
        // becomes 1.0.
        double targetDistance = clamp(
                numberField(response, "target_distance").orElse(AraiTactic.FALLBACK.targetDistance()),
                1.0D,
                6.0D);
        boolean usePearl = booleanField(response, "use_pearl").orElse(AraiTactic.FALLBACK.usePearl());
        Consumable potion = stringField(response, "use_potion").map(TacticParser::potion).orElse(AraiTactic.FALLBACK.potion());
        ShieldMode shieldMode = stringField(response, "shield").map(TacticParser::shield).orElse(AraiTactic.FALLBACK.shieldMode());
        // Aggression is held to 0.0–1.0, so 1.3 becomes 1.0.
        double aggression = clamp(numberField(response, "aggression").orElse(AraiTactic.FALLBACK.aggression()), 0.0D, 1.0D);

        return new AraiTactic(stance, weapon, targetDistance, usePearl, potion, shieldMode, aggression);
    }

    private static Optional<String> stringField(String json, String name) {
        Matcher matcher = Pattern.compile(STRING_FIELD.pattern().formatted(Pattern.quote(name))).matcher(json);
        return matcher.find() ? Optional.of(matcher.group(1)) : Optional.empty();
    }

    private static Optional<Double> numberField(String json, String name) {
        Matcher matcher = Pattern.compile(NUMBER_FIELD.pattern().formatted(Pattern.quote(name))).matcher(json);
        // The pattern allows a leading minus and a decimal part but no exponent or leading dot. So
        // "1e2" is read as 1, and ".5" does not match, which leaves the fallback value.
        return matcher.find() ? Optional.of(Double.parseDouble(matcher.group(1))) : Optional.empty();
    }

    private static Optional<Boolean> booleanField(String json, String name) {
        Matcher matcher = Pattern.compile(BOOLEAN_FIELD.pattern().formatted(Pattern.quote(name))).matcher(json);
        // Only lowercase true or false match; "True" leaves the fallback value.
        return matcher.find() ? Optional.of(Boolean.parseBoolean(matcher.group(1))) : Optional.empty();
    }

    /**
     * An unknown stance word gives BALANCED; the fallback stance is used only when the field is
     * missing.
     */
    private static CombatStance stance(String value) {
        return switch (normalized(value)) {
            case "aggressive" -> CombatStance.AGGRESSIVE;
            case "defensive" -> CombatStance.DEFENSIVE;
            case "strafe" -> CombatStance.STRAFE;
            default -> CombatStance.BALANCED;
        };
    }

    private static PreferredWeapon weapon(String value) {
        return "axe".equals(normalized(value)) ? PreferredWeapon.AXE : PreferredWeapon.SWORD;
    }

    /**
     * Accepts short names and names ending in _potion, plus "heal". Since hyphens become
     * underscores first, "healing-potion" also matches, and anything else gives Consumable.NONE.
     */
    private static Consumable potion(String value) {
        return switch (normalized(value)) {
            case "healing", "healing_potion", "heal" -> Consumable.HEALING_POTION;
            case "speed", "speed_potion" -> Consumable.SPEED_POTION;
            case "strength", "strength_potion" -> Consumable.STRENGTH_POTION;
            default -> Consumable.NONE;
        };
    }

    private static ShieldMode shield(String value) {
        return switch (normalized(value)) {
            case "hold" -> ShieldMode.HOLD;
            case "pressure" -> ShieldMode.PRESSURE;
            default -> ShieldMode.NONE;
        };
    }

    /**
     * Lowercases, turns hyphens into underscores and trims, so " Speed-Potion " becomes
     * "speed_potion" before the switch cases compare it.
     */
    private static String normalized(String value) {
        return value.toLowerCase(Locale.ROOT).replace('-', '_').trim();
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
