// Stand-in for Brigadier's CommandContext.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public final class CommandContext<S> {
    private final S source;
    private final Map<String, String> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public String getArgument(String name) {
        // A missing argument gives null here; Brigadier throws IllegalArgumentException.
        return arguments.get(name);
    }

    public void putArgument(String name, String value) {
        arguments.put(name, value);
    }
}
