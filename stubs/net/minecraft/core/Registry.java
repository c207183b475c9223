// Stand-in.
package net.minecraft.core;

import java.util.HashMap;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> extends HashMap<ResourceLocation, T> {
    /**
     * A duplicate id overwrites the entry here; Minecraft's registries reject duplicates.
     */
    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) { registry.put(id, value); return value; }

    public ResourceLocation getKey(T value) {
        for (var entry : entrySet()) if (entry.getValue() == value) return entry.getKey();
        return null;
    }
}
