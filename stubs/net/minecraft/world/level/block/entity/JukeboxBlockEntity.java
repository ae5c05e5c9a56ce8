// Stand-in for the host class net.minecraft.world.level.block.entity.JukeboxBlockEntity: written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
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

    // The disc pops out (server side): it drops as an item just above, the jukebox is empty again and
    // its song stops (level event 1011). (The target the mod's mixin injects into.)
    public void popOutRecord() {
        if (level == null || level.f_46443_ || record.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, worldPosition.m_123341_() + 0.5, worldPosition.m_123342_() + 1.01,
                worldPosition.m_123343_() + 0.5, record));
        record = ItemStack.f_41583_;
        level.m_46796_(1011, worldPosition, 0);
    }
}
