package net.mivaza.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A mark left on mineshaft walls. Its facing points from the mark to the wall it sits against.
 */
public class ProgenitorMarkBlock extends Block {

    /**
     * The default is NORTH. The property must be registered in m_7926_, since the mineshaft
     * placement sets it on the default state.
     */
    public ProgenitorMarkBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_);
    }

    /**
     * Facing is the placer's horizontal direction, not reversed, so a mark placed against a wall
     * faces that wall, the same way the mineshaft placement sets it.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(
            BlockStateProperties.f_61374_, context.m_8125_());
    }
}
