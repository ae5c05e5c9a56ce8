// Stand-in for the host class net.minecraft.world.level.block.EntityBlock: written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// A block that carries a block entity; Level.setBlock makes it.
public interface EntityBlock {
    BlockEntity m_142194_(BlockPos pos, BlockState state);
}
