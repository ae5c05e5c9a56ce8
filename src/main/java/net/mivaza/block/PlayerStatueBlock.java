/*
 * A plain block whose traits all come from the properties passed to its constructor.
 */
package net.mivaza.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A decorative statue block.
 */
public class PlayerStatueBlock extends Block {

    public PlayerStatueBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
