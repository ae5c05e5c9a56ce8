// Stand-in for the host class net.minecraft.world.entity.MobSpawnType: written from this mod's calls.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL,
    SPAWNER,
    COMMAND
}
