// Stand-in for the host class net.minecraft.world.level.material.Fluid: written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

import java.util.Set;

public class Fluid {
    private final String name;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState source;

    public Fluid(String name, Set<TagKey<Fluid>> tags) {
        this.name = name;
        this.tags = tags;
        // Sourceness comes from the name here, while the game's flowing fluids are never sources.
        this.source = new FluidState(this, !name.equals("empty"));
    }

    public FluidState m_76145_() {
        return source;
    }

    public boolean isIn(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
