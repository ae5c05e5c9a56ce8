// Stand-in for the host class net.minecraft.server.level.ServerLevel: written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * Blocks come from a per-height ground function rather than from generated chunks, and the level
 * advances only when its server calls tick.
 */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    // A level from minY up `height` blocks, whose unset positions hold ground.apply(y).
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, boolean skyLight,
            IntFunction<BlockState> ground) {
        super(dimension, false, null);
        this.server = server;
        setWorld(minY, height, skyLight, ground, server.registryAccess());
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public Iterable<Entity> m_8583_() {
        return entities();
    }

    /**
     * The spawn comes from the server's fixed position, not from this level's own data.
     */
    public BlockPos m_220360_() {
        return server.spawnPos();
    }

    public void m_8615_(long time) {
        setDayTime(time);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities()) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    // A sound is sent to each player of this level within 16 blocks (times the volume when louder),
    // except the given player; the client of each plays it.
    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        Vec3 at = new Vec3(x, y, z);
        for (ServerPlayer near : m_6907_()) {
            if (near != player && near.m_20238_(at) < range * range) {
                Minecraft.m_91087_().playSound(near, sound, source, volume, pitch, x, y, z);
            }
        }
    }

    // Particles are not sent anywhere here; no player receives them.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return 0;
    }

    // One game tick: START event, time, due block ticks, entity ticks, END event.
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        advanceTime();
        for (ScheduledTick tick : takeDueTicks()) {
            BlockState state = m_8055_(tick.pos());
            if (state.m_60713_(tick.block())) {
                tick.block().m_213897_(state, this, tick.pos(), f_46441_);
            }
        }
        for (Entity entity : entities()) {
            if (!entity.m_213877_() && entity.m_9236_() == this) {
                entity.m_8119_();
            }
        }
        for (Entity entity : entities()) {
            if (entity.m_213877_()) {
                removeEntityQuietly(entity);
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
