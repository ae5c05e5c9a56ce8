// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundPlayerCombatKillPacket: written from this mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * The game's packet also reads, writes and handles itself; this one only holds its fields.
 */
public class ClientboundPlayerCombatKillPacket implements Packet<Object> {
    private final int playerId;
    private final Component message;

    public ClientboundPlayerCombatKillPacket(int playerId, Component message) {
        this.playerId = playerId;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }
}
