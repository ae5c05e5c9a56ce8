// Stand-in for the host class net.minecraft.client.multiplayer.PlayerInfo: written from this mod's calls.
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

// A tab-list entry; the skin location is made from the player's UUID.
public class PlayerInfo {
    private final UUID id;

    public PlayerInfo(UUID id) {
        this.id = id;
    }

    public ResourceLocation m_105337_() {
        return new ResourceLocation("minecraft", "skins/" + id.toString().replace("-", ""));
    }
}
