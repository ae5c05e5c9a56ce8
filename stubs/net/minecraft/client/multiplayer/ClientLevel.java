// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel: written from this mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// The server level of the player's dimension, seen from the client side (same blocks and entities).
public class ClientLevel extends Level {
    private final Level serverLevel;

    public ClientLevel(Level serverLevel) {
        super(serverLevel.m_46472_(), true, serverLevel);
        this.serverLevel = serverLevel;
    }

    public Level serverLevel() {
        return serverLevel;
    }

    public Iterable<Entity> m_104735_() {
        return new ArrayList<>(entities());
    }
}
