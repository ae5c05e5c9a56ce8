/*
 * Empty message that starts the siphon overlay when handled in the client distribution. The start
 * is queued to the main thread, and the handled flag is set without waiting for it.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.client.gui.SiphonOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class SiphonStartPacket {
    public SiphonStartPacket() {
    }

    public SiphonStartPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                SiphonOverlay.start();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
