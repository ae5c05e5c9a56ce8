// Stand-in for the host class net.minecraft.world.level.block.JukeboxBlock: written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlock extends Block implements EntityBlock {
    public JukeboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new JukeboxBlockEntity(pos, state);
    }

    // Used while it holds a record: the record pops out and the click is taken.
    @Override
    public boolean use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand) {
        if (!(level.m_7702_(pos) instanceof JukeboxBlockEntity jukebox) || jukebox.getRecord().m_41619_()) return false;
        jukebox.popOutRecord();
        return true;
    }

    // Broken or replaced by another block: its record pops out.
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof JukeboxBlockEntity jukebox) {
            jukebox.popOutRecord();
        }
    }
}
