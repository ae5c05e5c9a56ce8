// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel: written from this mod's calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

// The server level of the player's dimension, seen from the client side (same blocks and entities).
public class ClientLevel extends Level {
    private static final int MAX_PARTICLES = 256;
    private final Level serverLevel;
    private final List<Particle> particles = new ArrayList<>();
    private final List<LevelEvent> levelEvents = new ArrayList<>();

    // A particle added on this client: its type, position and speed (nothing draws it).
    public record Particle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
    }

    // A level event this client was shown: its type, position and data.
    public record LevelEvent(int type, BlockPos pos, int data) {
    }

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

    // Kept as the particle engine holds them; only the last MAX_PARTICLES are kept.
    @Override
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, x, y, z, dx, dy, dz));
        if (particles.size() > MAX_PARTICLES) particles.remove(0);
    }

    public List<Particle> particles() {
        return new ArrayList<>(particles);
    }

    public void levelEvent(int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEvent(type, pos, data));
    }

    public List<LevelEvent> levelEvents() {
        return new ArrayList<>(levelEvents);
    }
}
