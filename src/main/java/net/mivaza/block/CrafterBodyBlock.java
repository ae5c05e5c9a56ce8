/*
 * A horizontally facing body block that leaves a particle burst and one or two items behind when
 * it is removed. Placement faces it opposite the placer's look, and its outline is the same fixed
 * two-box shape for every facing. Removal is handled in the removal hook on the server, which
 * still hands on to the base class.
 */
package net.mivaza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Directional body block.
 * Spawns particles and drops items when it is removed.
 */
public class CrafterBodyBlock extends Block {

    // Outline shape
    private static final VoxelShape SHAPE = Shapes.m_83113_(
        // Base
        m_49796_(4, 0, 4, 12, 6, 12),
        // Front panel
        m_49796_(6, 2, 3, 10, 5, 4),
        BooleanOp.f_82695_
    );

    public CrafterBodyBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.m_49959_(this.f_49792_.m_61090_()
            .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces the block toward the player placing it: looking east places it facing west.
        return this.m_49966_().m_61124_(
            BlockStateProperties.f_61374_, context.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public void m_6810_(BlockState state, Level world, BlockPos pos,
            BlockState newState, boolean isMoving) {
        // Client levels are skipped so particles and drops happen once, on the server. A block
        // moved by a piston is not removed, and drops nothing.
        if (!world.f_46443_ && !isMoving && !state.m_60713_(newState.m_60734_())) {
            // The third condition above skips state changes that keep this block, such as a new
            // facing. The pattern match gives the server level needed for particles and drops.
            if (world instanceof ServerLevel server) {
                // Particles and an item drop when the block is removed
                server.m_8767_(ParticleTypes.f_123784_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        12, 0.4, 0.4, 0.4, 0.05);
                // Drops 1 plus nextInt(2), so one or two items, spawned as item entities at the
                // position.
                m_49840_(server, pos, new ItemStack(
                        Items.f_42583_, 1 + world.f_46441_.m_188503_(2)));
            }
        }
        // Called whatever the branch, so the base class's removal handling still runs after the
        // drops.
        super.m_6810_(state, world, pos, newState, isMoving);
    }
}
