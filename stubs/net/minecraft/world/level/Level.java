// Stand-in for the host class net.minecraft.world.level.Level: written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

// Blocks in a map over a ground that depends on y only; entities in a list; times and scheduled ticks.
// A level made to share another (the client view of a server level) uses the same world data.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final World world;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Level shareWith) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.world = shareWith != null ? shareWith.world : new World();
    }

    // The world data a level holds; shared between a server level and its client view.
    private static final class World {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        final Set<BlockPos> lights = new HashSet<>();
        final List<Entity> entities = new ArrayList<>();
        final Map<Long, ChunkAccess> chunks = new HashMap<>();
        final List<ScheduledTick> ticks = new ArrayList<>();
        long gameTime;
        long dayTime;
        int minY = -64;
        int height = 384;
        int seaLevel = 63;
        boolean skyLight = true;
        IntFunction<BlockState> ground = y -> Blocks.f_50016_.m_49966_();
        RegistryAccess registries = new RegistryAccess();
    }

    protected record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    // Sets the level's height range, sky, the ground below every unset position, and its registries.
    protected void setWorld(int minY, int height, boolean skyLight, IntFunction<BlockState> ground, RegistryAccess registries) {
        world.minY = minY;
        world.height = height;
        world.skyLight = skyLight;
        world.ground = ground;
        world.registries = registries;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public RegistryAccess m_9598_() {
        return world.registries;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    // Blocks

    private boolean outside(BlockPos pos) {
        return pos.m_123342_() < world.minY || pos.m_123342_() >= world.minY + world.height;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (outside(pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        BlockState state = world.blocks.get(pos);
        return state != null ? state : world.ground.apply(pos.m_123342_());
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // Replaces the block: the old block's onRemove (moving with flag 64, as a piston sets it), its block entity dropped (another block) or kept,
    // a new block entity made for a block that carries one, then the new block's onPlace.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outside(pos)) {
            return false;
        }
        BlockPos at = pos.m_7949_();
        BlockState old = m_8055_(at);
        if (old == state) {
            return false;
        }
        if (state == world.ground.apply(at.m_123342_())) {
            world.blocks.remove(at);
        } else {
            world.blocks.put(at, state);
        }
        if (state.getLightEmission() > 0) {
            world.lights.add(at);
        } else {
            world.lights.remove(at);
        }
        old.m_60734_().m_6810_(old, this, at, state, (flags & 64) != 0);
        if (old.m_60734_() != state.m_60734_()) {
            world.blockEntities.remove(at);
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock && m_8055_(at) == state) {
            BlockEntity entity = world.blockEntities.get(at);
            if (entity != null) {
                entity.setBlockState(state);
            } else {
                entity = entityBlock.m_142194_(at, state);
                if (entity != null) {
                    m_151523_(entity);
                }
            }
        }
        state.m_60734_().m_6807_(state, this, at, old, false);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // Sets air; with drop, the block's item (if it has one) is dropped on the server.
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        if (drop && !f_46443_ && state.m_60734_().m_5456_() != null) {
            Block.m_49840_(this, pos, new ItemStack(state.m_60734_()));
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return world.blockEntities.get(pos);
    }

    public void m_151523_(BlockEntity entity) {
        entity.setLevel(this);
        world.blockEntities.put(entity.m_58899_(), entity);
    }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        BlockPos at = pos.m_7949_();
        for (ScheduledTick tick : world.ticks) {
            if (tick.pos().equals(at) && tick.block() == block) {
                return;
            }
        }
        world.ticks.add(new ScheduledTick(at, block, world.gameTime + delay));
    }

    // Removes and returns the scheduled ticks due by now, in the order they were scheduled.
    protected List<ScheduledTick> takeDueTicks() {
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = world.ticks.iterator(); it.hasNext(); ) {
            ScheduledTick tick = it.next();
            if (tick.due() <= world.gameTime) {
                due.add(tick);
                it.remove();
            }
        }
        return due;
    }

    public ChunkAccess m_6325_(int chunkX, int chunkZ) {
        long key = ((long) chunkX << 32) | (chunkZ & 0xffffffffL);
        return world.chunks.computeIfAbsent(key, k -> new ChunkAccess(chunkX, chunkZ));
    }

    // Heights and light

    public int m_141937_() {
        return world.minY;
    }

    public int m_151558_() {
        return world.minY + world.height;
    }

    public int m_5736_() {
        return world.seaLevel;
    }

    // The position above the top block that is solid or liquid (leaves skipped), or the bottom.
    @Override
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int x = pos.m_123341_();
        int z = pos.m_123343_();
        for (int y = m_151558_() - 1; y >= world.minY; y--) {
            BlockState state = m_8055_(new BlockPos(x, y, z));
            if (!state.m_60795_() && (state.m_280296_() || !state.m_60819_().isEmpty())
                    && !state.m_204336_(BlockTags.f_13035_)) {
                return new BlockPos(x, y + 1, z);
            }
        }
        return new BlockPos(x, world.minY, z);
    }

    // True when every block above lets skylight through.
    @Override
    public boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            BlockPos above = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            BlockState state = m_8055_(above);
            if (!state.m_60734_().m_7420_(state, this, above)) {
                return false;
            }
        }
        return true;
    }

    // Sky light where the sky is seen, or the light of the nearest emitters less one per block away.
    @Override
    public int m_45524_(BlockPos pos, int skyDarken) {
        int light = world.skyLight && m_45527_(pos) ? 15 - skyDarken : 0;
        for (BlockPos source : world.lights) {
            int distance = Math.abs(source.m_123341_() - pos.m_123341_())
                    + Math.abs(source.m_123342_() - pos.m_123342_())
                    + Math.abs(source.m_123343_() - pos.m_123343_());
            light = Math.max(light, m_8055_(source).getLightEmission() - distance);
        }
        return Math.max(0, light);
    }

    // Time

    public long m_46467_() {
        return world.gameTime;
    }

    public long m_46468_() {
        return world.dayTime;
    }

    protected void setDayTime(long time) {
        world.dayTime = time;
    }

    protected void advanceTime() {
        world.gameTime++;
        world.dayTime++;
    }

    // Entities

    public void addEntityQuietly(Entity entity) {
        if (!world.entities.contains(entity)) {
            world.entities.add(entity);
        }
        entity.setLevel(this);
    }

    public void removeEntityQuietly(Entity entity) {
        world.entities.remove(entity);
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        addEntityQuietly(entity);
        entity.onAddedToWorld();
        return true;
    }

    // A copy of the entity list, safe to iterate while entities come and go.
    protected List<Entity> entities() {
        return new ArrayList<>(world.entities);
    }

    public Entity m_6815_(int id) {
        for (Entity entity : world.entities) {
            if (entity.m_19879_() == id) {
                return entity;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : world.entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : world.entities) {
            if (entity instanceof Player player && !player.m_213877_()) {
                players.add(player);
            }
        }
        return players;
    }

    public Player m_45930_(Entity entity, double maxDistance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), maxDistance, false);
    }

    // The nearest player within maxDistance (any distance when it is negative), or null. Spectators are
    // never found, nor creative players when skipCreative; a dead player is, until respawn takes it away.
    public Player m_45924_(double x, double y, double z, double maxDistance, boolean skipCreative) {
        Player nearest = null;
        double best = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player player : m_6907_()) {
            if (player.m_5833_() || skipCreative && player.m_7500_()) {
                continue;
            }
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            double distance = dx * dx + dy * dy + dz * dz;
            if (distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    // Sounds, particles and level events: the client hands sounds to the sound manager; the rest is dropped.

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (f_46443_) {
            Minecraft.m_91087_().m_91106_().playLevelSound(sound, source, volume, pitch, x, y, z);
        }
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        if (f_46443_) {
            Minecraft.m_91087_().m_91106_().playLevelSound(sound, source, volume, pitch, x, y, z);
        }
    }

    // A level event happens on the server and is shown by the client that sees this level.
    public void m_46796_(int type, BlockPos pos, int data) {
        if (!f_46443_) {
            Minecraft.m_91087_().levelEvent(this, type, pos, data);
        }
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]";
    }
}
