// Stand-in for the host class net.minecraft.world.level.levelgen.Heightmap: written from this mod's calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    // MOTION_BLOCKING_NO_LEAVES: the top block that is solid or liquid, leaves skipped.
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
