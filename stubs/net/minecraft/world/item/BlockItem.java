// Stand-in for the host class net.minecraft.world.item.BlockItem: written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        block.setItem(this);
    }

    // Places the block where the context says: the block's placement state (else its default state).
    public boolean m_40576_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (!level.m_8055_(pos).m_60795_()) return false;
        BlockState state = block.m_5573_(context);
        if (state == null) state = block.m_49966_();
        if (!level.m_7731_(pos, state, 3)) return false;
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        if (player == null || !player.m_7500_()) stack.m_41764_(stack.m_41613_() - 1);
        return true;
    }
}
