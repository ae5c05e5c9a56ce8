// Stand-in for the host class net.minecraft.world.level.block.entity.JukeboxBlockEntity: written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
}
