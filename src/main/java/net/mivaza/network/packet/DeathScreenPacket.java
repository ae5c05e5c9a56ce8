/*
 * Empty message that opens the death sequence screen wherever it is handled. encode writes no
 * bytes and the buffer constructor reads none, so the body is always empty. The handler queues the
 * opening onto the main thread and runs it only in the client distribution.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.client.gui.DeathSequenceScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class DeathScreenPacket {
    public DeathScreenPacket() {
    }

    public DeathScreenPacket(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                // The screen sends the finish packet when it closes, which ends the sequence on
                // the server.
                DeathSequenceScreen.open();
            }
        });
        // The packet is marked handled at once, before the queued screen opening has run.
        ctx.get().setPacketHandled(true);
    }
}
