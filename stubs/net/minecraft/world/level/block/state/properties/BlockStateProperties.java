// Stand-in for the host class net.minecraft.world.level.block.state.properties.BlockStateProperties: written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.List;

public class BlockStateProperties {
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
    public static final IntegerProperty f_61390_ = new IntegerProperty("rotation", 0, 15);
    /**
     * Two flat shapes only, while the game's rail shapes also ascend.
     */
    public static final EnumProperty<RailShape> f_61403_ = new EnumProperty<>("shape", List.of(RailShape.values()));
}
