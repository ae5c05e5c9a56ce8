// Stand-in for the host class net.minecraft.world.level.block.entity.JukeboxBlockEntity: written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class JukeboxBlockEntity extends BlockEntity {
    private ItemStack record = ItemStack.f_41583_;

    public JukeboxBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public ItemStack getRecord() {
        return record;
    }

    // Puts the record in and starts it: level event 1010 with its item id.
    public void setRecord(ItemStack stack) {
        record = stack;
        level.m_46796_(1010, worldPosition, stack.m_41720_().getId());
    }

    // The disc pops out: the jukebox is empty again. (The target the mod's mixin injects into.)
    public void popOutRecord() {
        record = ItemStack.f_41583_;
    }
}
