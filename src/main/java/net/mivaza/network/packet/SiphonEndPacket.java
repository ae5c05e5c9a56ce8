/*
 * Empty message that stops the siphon overlay. The stop is queued to the main thread and runs only
 * in the client distribution. encode and the buffer constructor carry nothing.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.client.gui.SiphonOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class SiphonEndPacket {
    public SiphonEndPacket() {
    }

    public SiphonEndPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                // Also sent after the client already stopped on its own 12th success; stopping
                // again changes nothing.
                SiphonOverlay.stop();
            }
        });
        // The packet is marked handled right away, before the queued stop runs.
        ctx.get().setPacketHandled(true);
    }
}
