// Stand-in for the host class net.minecraft.world.level.LevelAccessor: written from this mod's calls.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
