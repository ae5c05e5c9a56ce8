/*
 * Empty message that starts the chase overlay's sleep blackout on a client, queued to the main
 * thread. Nothing is read or written for its body.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.client.gui.ChaseOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class SleepBlackoutPacket {
    public SleepBlackoutPacket() {
    }

    public SleepBlackoutPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ChaseOverlay.startSleepBlackout();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
