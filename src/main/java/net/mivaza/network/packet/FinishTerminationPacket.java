/*
 * Empty message handled on the server. On the main thread it looks up the sending player and
 * completes that player's termination. encode and the buffer constructor carry no bytes.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.MivaZa;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class FinishTerminationPacket {
    public FinishTerminationPacket() {
    }

    public FinishTerminationPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A null sender means no player connection sent it, so nothing is completed.
            if (player == null) return;

            // Sent by the death screen when it closes.
            MivaZa.ServerForgeEvents.completeTermination(player);
        });
        context.setPacketHandled(true);
    }
}
