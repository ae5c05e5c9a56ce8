// Stand-in for the host class net.minecraft.world.level.block.LightBlock: written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The game's light block also has a waterlogged property; this stub's has only the level.
 */
public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = new IntegerProperty("level", 0, 15);

    public LightBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60953_(state -> state.m_61143_(f_153657_)));
        m_49959_(f_49792_.m_61090_().m_61124_(f_153657_, 15));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153657_);
    }
}
