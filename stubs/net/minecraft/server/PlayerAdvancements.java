// Stand-in for the host class net.minecraft.server.PlayerAdvancements: written from this mod's calls.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// The criteria one player has been awarded, by advancement id.
public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> awarded = new HashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
    }

    // Marks a criterion the advancement has; true only the first time.
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (advancement == null || !advancement.getCriteria().contains(criterion)) {
            return false;
        }
        return awarded.computeIfAbsent(advancement.getId(), id -> new HashSet<>()).add(criterion);
    }

    public boolean isAwarded(ResourceLocation advancement, String criterion) {
        return awarded.getOrDefault(advancement, Set.of()).contains(criterion);
    }
}
