// Stand-in for Brigadier's StringArgumentType: a single word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name);
    }

    public int length(String rest) {
        int space = rest.indexOf(' ');
        // A word ends only at a space; Brigadier's word also ends at non-unquoted characters.
        return greedy || space < 0 ? rest.length() : space;
    }
}
