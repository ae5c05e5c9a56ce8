// Stand-in for the host class net.minecraft.world.entity.LightningBolt: written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

// A bolt that strikes where it is put and is gone a few ticks later; it neither burns nor hurts.
public class LightningBolt extends Entity {
    private static final int LIFETIME = 3;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    public boolean isVisualOnly() {
        return visualOnly;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= LIFETIME) m_146870_();
    }
}
