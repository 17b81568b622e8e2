// Stand-in for the game's Registry: values by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        // Never frozen; the game's registries throw once frozen.
        registry.entries.put(key, value);
        return value;
    }

    public boolean containsValue(T value) {
        return entries.containsValue(value);
    }
}
