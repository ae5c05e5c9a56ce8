// Stand-in for the host class net.minecraft.server.network.ServerGamePacketListenerImpl: written from this mod's calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

// The player's connection: packets are kept (no client reads them), disconnect logs the player out.
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
    }

    public List<Packet<?>> getSentPackets() {
        return sent;
    }

    public void m_9942_(Component reason) {
        System.out.println("Disconnected: " + reason.getString());
        if (player.f_8906_ == this) player.f_8906_ = null;
        server.logOut(player);
    }
}
