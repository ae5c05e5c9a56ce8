// Stand-in for the host class net.minecraft.advancements.Advancement: written from this mod's calls.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

import java.util.List;

// An advancement id with the names of its criteria, and its title when it is announced in chat, as read from its data file.
public class Advancement {
    private final ResourceLocation id;
    private final List<String> criteria;
    private final String announcedTitle;

    public Advancement(ResourceLocation id, List<String> criteria, String announcedTitle) {
        this.id = id;
        this.criteria = List.copyOf(criteria);
        this.announcedTitle = announcedTitle;
    }

    public ResourceLocation getId() {
        return id;
    }

    public List<String> getCriteria() {
        return criteria;
    }

    // The display title (its text or translation key, as written), or null if it is not announced in chat.
    public String getAnnouncedTitle() {
        return announcedTitle;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
