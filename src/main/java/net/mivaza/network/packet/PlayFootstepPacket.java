package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.network.NetworkEvent;

public class PlayFootstepPacket {
    public PlayFootstepPacket() {
    }

    public PlayFootstepPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // Play the footstep from a random direction 15 blocks away from the player
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null && mc.f_91073_ != null) {
                // Vanilla sound system will pan audio if coordinates differ; emulate by playing sound at offset position
                LocalPlayer p = mc.f_91074_;
                // Stop currently playing sounds before playing the next.
                mc.m_91397_().m_120186_();
                double angle = mc.f_91073_.f_46441_.m_188500_() * 2 * Math.PI;
                double dx = Math.cos(angle) * 15.0;
                double dz = Math.sin(angle) * 15.0;
                double px = p.m_20185_() + dx;
                double pz = p.m_20189_() + dz;
                // Play the footstep sound
                mc.f_91073_.m_7785_(px, p.m_20186_(), pz,
                        ModSounds.FOOTSTEP_APPROACH.get(),
                        SoundSource.HOSTILE, 0.5f, 1.0f, false);
            }
        });
        context.setPacketHandled(true);
    }
}
