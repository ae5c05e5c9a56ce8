// Stand-in for the host class net.minecraft.world.item.RecordItem: written from this mod's calls.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;

public class RecordItem extends Item {
    private final int comparatorValue;
    private final Supplier<SoundEvent> sound;
    private final int lengthInTicks;

    public RecordItem(int comparatorValue, Supplier<SoundEvent> sound, Properties properties, int lengthInTicks) {
        super(properties);
        this.comparatorValue = comparatorValue;
        this.sound = sound;
        this.lengthInTicks = lengthInTicks;
    }

    public SoundEvent getSound() {
        return sound.get();
    }

    public int getLengthInTicks() {
        return lengthInTicks;
    }

    // On a jukebox that holds no record, one disc of the stack goes in and plays (server side).
    @Override
    public boolean useOn(UseOnContext context) {
        Level level = context.m_43725_();
        if (!(level.m_7702_(context.m_8083_()) instanceof JukeboxBlockEntity jukebox) || !jukebox.getRecord().m_41619_()) {
            return false;
        }
        if (!level.f_46443_) {
            ItemStack stack = context.m_43722_();
            jukebox.setRecord(new ItemStack(this));
            stack.m_41764_(stack.m_41613_() - 1);
        }
        return true;
    }
}
