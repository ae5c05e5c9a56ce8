// Stand-in for the host class net.minecraft.client.multiplayer.ClientPacketListener: written from this mod's calls.
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

// The client's connection to the integrated server; its tab list is the server's players.
public class ClientPacketListener {
    private final MinecraftServer server;

    public ClientPacketListener(MinecraftServer server) {
        this.server = server;
    }

    public PlayerInfo m_104949_(UUID id) {
        for (ServerLevel level : server.m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20148_().equals(id)) {
                    return new PlayerInfo(id);
                }
            }
        }
        return null;
    }
}
