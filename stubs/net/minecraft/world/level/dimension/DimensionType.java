// Stand-in for the host class net.minecraft.world.level.dimension.DimensionType: written from this mod's calls.
package net.minecraft.world.level.dimension;

public final class DimensionType {
}
