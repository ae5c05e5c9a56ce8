// Stand-in for the host class net.minecraft.core.Registry: written from this mod's calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public void register(ResourceLocation id, T value) {
        entries.put(id, value);
    }

    // Null when nothing is registered under the id.
    public T m_7745_(ResourceLocation id) {
        return id == null ? null : entries.get(id);
    }
}
