// Stand-in for the host class net.minecraft.client.player.LocalPlayer: written from this mod's calls.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;

// The client's view of the player; Minecraft keeps it in step with the server player.
public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input();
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

    // The movement step of a tick: the input reads the movement keys, Forge may change it, then it
    // becomes xxa and zza and the player steps 0.1 a unit of impulse along its yaw (0 faces +Z).
    public void aiStep(Options options) {
        f_108618_.f_108566_ = impulse(options.f_92086_) - impulse(options.f_92088_);
        f_108618_.f_108567_ = impulse(options.f_92085_) - impulse(options.f_92087_);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        double yaw = Math.toRadians(m_146908_());
        m_6034_(m_20185_() + 0.1 * (f_20900_ * Math.cos(yaw) - f_20902_ * Math.sin(yaw)), m_20186_(),
                m_20189_() + 0.1 * (f_20900_ * Math.sin(yaw) + f_20902_ * Math.cos(yaw)));
    }

    private static float impulse(KeyMapping key) {
        return key.isDown() ? 1.0F : 0.0F;
    }
}
