/*
 * Carries one int duration from the server to clients. On receipt the client schedules
 * MivaZa.ClientForgeEvents.startOverworldFog with that value on the main game thread.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.MivaZa;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class OverworldFogPacket {
    private final int duration;

    public OverworldFogPacket(int duration) {
        this.duration = duration;
    }

    public OverworldFogPacket(FriendlyByteBuf buf) {
        // Must mirror encode: exactly one int, read in the same position.
        this.duration = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Guarded so the client-only fog call is skipped on a dedicated server; the packet is
            // still marked handled.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                MivaZa.ClientForgeEvents.startOverworldFog(duration);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
