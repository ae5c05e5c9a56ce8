/*
 * A block that renders and lights as if absent: its visual shape is empty, it casts no
 * ambient-occlusion shading and skylight passes down through it, while collision is left to the
 * base class.
 */
package net.mivaza.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block with an empty visual shape that lets skylight through.
 */
public class TeleportBlock extends Block {

    public TeleportBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        // Empty visual shape
        return Shapes.m_83040_();
    }

    /**
     * 1.0 is full shade brightness, so faces beside it are not darkened.
     */
    @Override
    public float m_7749_(BlockState state, BlockGetter world, BlockPos pos) {
        // No shading
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter world, BlockPos pos) {
        // Skylight passes through
        return true;
    }
}
