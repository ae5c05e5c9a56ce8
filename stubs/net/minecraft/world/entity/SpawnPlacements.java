// Stand-in for the host class net.minecraft.world.entity.SpawnPlacements: written from this mod's calls.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

public class SpawnPlacements {
    private static final Map<EntityType<?>, Data> DATA = new HashMap<>();

    public static <T extends Mob> void m_21754_(EntityType<T> type, Type placement, Heightmap.Types heightmap, SpawnPredicate<T> predicate) {
        if (DATA.containsKey(type)) throw new IllegalStateException("Duplicate spawn placement for " + type);
        DATA.put(type, new Data(placement, heightmap, predicate));
    }

    // The registered placement of a type, or null.
    public static Type getPlacementType(EntityType<?> type) {
        Data data = DATA.get(type);
        // Minecraft gives NO_RESTRICTIONS for an unregistered type, where this stub gives null.
        return data == null ? null : data.placement;
    }

    public static Heightmap.Types getHeightmapType(EntityType<?> type) {
        Data data = DATA.get(type);
        // Minecraft gives MOTION_BLOCKING_NO_LEAVES for an unregistered type, where this stub
        // gives null.
        return data == null ? null : data.heightmap;
    }

    // Runs the registered spawn rule of a type; a type without one may spawn.
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        Data data = DATA.get(type);
        return data == null || ((SpawnPredicate<T>) data.predicate).test(type, level, spawnType, pos, random);
    }

    private record Data(Type placement, Heightmap.Types heightmap, SpawnPredicate<?> predicate) {
    }

    public enum Type {
        ON_GROUND
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }
}
