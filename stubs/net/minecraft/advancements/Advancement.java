// Stand-in for the host class net.minecraft.advancements.Advancement: written from this mod's calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

import java.util.List;

// An advancement id with the names of its criteria, as read from its data file.
public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;

    public Advancement(ResourceLocation id, List<String> criteria) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
    }

    public ResourceLocation getId() {
        return id;
    }

    public List<String> getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
