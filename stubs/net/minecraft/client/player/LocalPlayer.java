// Stand-in for the host class net.minecraft.client.player.LocalPlayer: written from this mod's calls.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.multiplayer.ClientLevel;

// The client's view of the player; Minecraft keeps it in step with the server player.
public class LocalPlayer extends AbstractClientPlayer {
    private final UUID profileId;

    public LocalPlayer(ClientLevel level, String name) {
        this(level, name, null);
    }

    // With the UUID of the player's profile, shared with the server player.
    public LocalPlayer(ClientLevel level, String name, UUID profileId) {
        super(level, name);
        this.profileId = profileId;
    }

    @Override
    public UUID m_20148_() {
        return profileId != null ? profileId : super.m_20148_();
    }
}
