// Stand-in for the host class net.minecraft.world.level.block.state.BlockState: written from this mod's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.Map;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        super(block, values);
    }

    public Block m_60734_() {
        return owner;
    }

    public boolean m_60713_(Block block) {
        return owner == block;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        // Tags here come only from the list passed to Blocks.reg; in the game they come from
        // data-pack tag files.
        return owner.isIn(tag);
    }

    public boolean m_60795_() {
        return owner.properties().isAir;
    }

    // Solid: something with collision that is neither air nor a liquid.
    public boolean m_280296_() {
        BlockBehaviour.Properties p = owner.properties();
        return p.hasCollision && !p.isAir && p.fluid == Fluids.EMPTY;
    }

    public FluidState m_60819_() {
        return owner.properties().fluid.m_76145_();
    }

    public SoundType m_60827_() {
        return owner.properties().soundType;
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return m_60827_();
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.properties().hasCollision ? owner.m_5940_(this, level, pos, null) : Shapes.m_83040_();
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties().destroyTime;
    }

    public boolean m_60838_(BlockGetter level, BlockPos pos) {
        VoxelShape shape = m_60812_(level, pos);
        if (shape.toAabbs().size() != 1) {
            return false;
        }
        AABB box = shape.toAabbs().get(0);
        return box.f_82288_ <= 0 && box.f_82289_ <= 0 && box.f_82290_ <= 0
                && box.f_82291_ >= 1 && box.f_82292_ >= 1 && box.f_82293_ >= 1;
    }

    public int getLightEmission() {
        return owner.properties().lightEmission.applyAsInt(this);
    }
}
