/*
 * Carries one entity id to the client and starts the stare reveal overlay with it. The start runs
 * on the main thread, only in the client distribution.
 */
package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.client.gui.StareRevealOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

public class StareRevealPacket {
    // Network id of the fake player the view is locked onto.
    private final int entityId;

    public StareRevealPacket(int entityId) {
        this.entityId = entityId;
    }

    public StareRevealPacket(FriendlyByteBuf buf) {
        // Reads the id as a 4-byte int, the same width encode writes, so the two must change
        // together.
        this.entityId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            if (FMLEnvironment.dist == Dist.CLIENT) {
                StareRevealOverlay.start(entityId);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
