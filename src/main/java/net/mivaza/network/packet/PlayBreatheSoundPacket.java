/*
 * Empty message that plays the breathe sound when handled on a client. The work is queued to the
 * main thread and plays through the local player, in the players category, at volume and pitch 1.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class PlayBreatheSoundPacket {
    public PlayBreatheSoundPacket() {
    }

    public PlayBreatheSoundPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The distribution check keeps a dedicated server that receives this message from
            // reaching the client-only sound call.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                // Played to the local player only, so nobody else hears the breath.
                Minecraft mc = Minecraft.m_91087_();
                // The local player is null while no world is loaded, so the sound is skipped then
                // instead of failing.
                if (mc.f_91074_ != null) {
                    mc.f_91074_.m_6330_(ModSounds.PLAYER_BREATHE.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
