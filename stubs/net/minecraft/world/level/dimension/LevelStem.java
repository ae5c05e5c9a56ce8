// Stand-in for the host class net.minecraft.world.level.dimension.LevelStem: written from this mod's calls.
package net.minecraft.world.level.dimension;

public final class LevelStem {
}
