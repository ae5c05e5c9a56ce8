// Stand-in for the host class net.minecraft.server.PlayerAdvancements: written from this mod's calls.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// The criteria one player has been awarded, by advancement id.
public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> awarded = new HashMap<>();
    private final ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    // Marks a criterion the advancement has; true only the first time. The award that completes all its
    // criteria is announced in chat if the advancement says so.
    public boolean m_135988_(Advancement advancement, String criterion) {
        if (advancement == null || !advancement.getCriteria().contains(criterion)) {
            return false;
        }
        Set<String> done = awarded.computeIfAbsent(advancement.getId(), id -> new HashSet<>());
        if (!done.add(criterion)) {
            return false;
        }
        if (done.size() == advancement.getCriteria().size() && advancement.getAnnouncedTitle() != null) {
            player.m_213846_(Component.m_237113_(player.m_7755_().getString() + " has made the advancement ["
                    + advancement.getAnnouncedTitle() + "]"));
        }
        return true;
    }

    public boolean isAwarded(ResourceLocation advancement, String criterion) {
        return awarded.getOrDefault(advancement, Set.of()).contains(criterion);
    }
}
