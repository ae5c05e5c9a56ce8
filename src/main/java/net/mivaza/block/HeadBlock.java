package net.mivaza.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A decorative head block. The Blankstare and Crafter heads share this class; only their
 * resources tell them apart.
 */
public class HeadBlock extends Block {

    /**
     * No behaviour beyond the given properties.
     */
    public HeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
