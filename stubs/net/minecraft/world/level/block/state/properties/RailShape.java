// Stand-in for the host class net.minecraft.world.level.block.state.properties.RailShape: written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

public enum RailShape {
    NORTH_SOUTH,
    EAST_WEST
}
