package net.mivaza.network.packet;

import java.util.function.Supplier;

import net.mivaza.entity.BlankStareChaserEntity;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SiphonInputPacket {
    // Whether the press landed inside the zone.
    private final boolean success;

    public SiphonInputPacket(boolean success) {
        this.success = success;
    }

    public SiphonInputPacket(FriendlyByteBuf buf) {
        this.success = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(success);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // The chaser holds the player less than a block away. onSiphonInput ignores any chaser
            // that is not holding this player, so every siphoning one nearby can be asked.
            for (BlankStareChaserEntity chaser : player.m_284548_().m_45976_(
                    BlankStareChaserEntity.class, player.m_20191_().m_82400_(8.0))) {
                if (chaser.isSiphoning()) {
                    chaser.onSiphonInput(player, success);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
