package net.mivaza.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hallway walker.
 * NOT a threat — walks left and right along a fixed hallway, carrying a light with it.
 * Makes footstep sounds and plays sounds when the player is nearby.
 */
public class HallStarePatrollerEntity extends PathfinderMob {

    // Hallway bounds
    public static final int HALL_MIN_X = -90;
    public static final int HALL_MAX_X = 112;
    public static final int HALL_EXIT_X = 120;
    public static final double HALL_Z = 4.75;
    public static final int HALL_Y = 40;

    // Patrol state
    private boolean movingPositive = false;
    // Cooldown for proximity sound
    private int proximitySoundCooldown = 0;

    // Tracked light block position — the block at the entity's CURRENT position.
    // Each tick we compare the entity's current block with the tracked one.
    // If different, restore the old position and place a light at the new one.
    private BlockPos lastLightPos;
    private BlockState lastLightOrig = Blocks.f_50016_.m_49966_();

    public HallStarePatrollerEntity(EntityType<? extends HallStarePatrollerEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // ghost-like, walks through blocks
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22281_, 0.0)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Enforce no-gravity every tick
        this.m_20242_(true);
        this.m_20334_(0.0, 0.0, 0.0);

        // === Hallway-locked patrol ===
        double x = this.m_20185_();

        // Turn around at the hallway ends
        if (x <= HALL_MIN_X + 0.5) {
            movingPositive = true;
        }
        if (x >= HALL_MAX_X - 0.5) {
            movingPositive = false;
        }

        // Walk along hallway
        float dir = movingPositive ? 1.0f : -1.0f;
        double speed = this.m_21133_(Attributes.f_22279_);
        // The step per tick equals the speed attribute. At 0.3, the 201 blocks between turn points
        // take about 670 ticks each way.
        double newX = x + dir * speed;
        // Only X carries over from the last position. Y is pinned to HALL_Y + 1 (41) and Z to
        // HALL_Z every tick.
        this.m_6034_(newX, HALL_Y + 1, HALL_Z);
        // Yaw is fixed at 180 whichever way it walks.
        this.m_146922_(180.0f);
        this.f_19859_ = 180.0f;
        this.m_5616_(180.0f);

        // Place / move light block at entity's current position.
        BlockPos currentBlock = this.m_20183_();
        // On the first tick lastLightPos is null, so equals is false and the first light gets
        // placed.
        if (!currentBlock.equals(lastLightPos)) {
            if (lastLightPos != null) {
                // The old block must be written back before lastLightOrig is overwritten below, or
                // the saved state is lost.
                m_9236_().m_7731_(lastLightPos, lastLightOrig, 2);
            }
            lastLightOrig = m_9236_().m_8055_(currentBlock);
            // A light goes in only where m_60795_ holds for the original state. Elsewhere the
            // block is untouched, and writing lastLightOrig back later just rewrites it unchanged.
            if (lastLightOrig.m_60795_()) {
                m_9236_().m_7731_(currentBlock, Blocks.f_152480_.m_49966_()
                    .m_61124_(LightBlock.f_153657_, 12), 2);
            }
            lastLightPos = currentBlock.m_7949_();
        }

        // Play nedews sound periodically
        if (this.f_19797_ == 6 || (this.f_19797_ > 6 && this.f_19797_ % 80 == 0)) {
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    net.mivaza.ModSounds.NEDEWS.get(), SoundSource.HOSTILE,
                    0.6F, 0.7F);
        }

        // Proximity sound — plays when player is within 10 blocks
        if (proximitySoundCooldown > 0) {
            proximitySoundCooldown--;
        } else {
            Player nearest = this.m_9236_().m_45930_(this, 10.0);
            if (nearest != null) {
                // Linear falloff: at 4 blocks the volume is 0.6. The 0.1 floor keeps it audible
                // near the 10-block edge.
                float vol = (float)(1.0 - (this.m_20270_(nearest) / 10.0));
                vol = Mth.m_14036_(vol, 0.1F, 1.0F);
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        net.mivaza.ModSounds.FOOTSTEP_APPROACH.get(),
                        SoundSource.HOSTILE, vol, 0.9F);
                proximitySoundCooldown = 50; // 2.5 seconds at 20 tps
            }
        }
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        if (!this.m_9236_().f_46443_) {
            Player player = this.m_9236_().m_45930_(this, 25.0);
            if (player != null) {
                double dist = this.m_20270_(player);
                // Reaches 0 at 25 blocks; at 10 blocks it is 0.6.
                float volume = (float) Mth.m_14008_(1.0 - (dist / 25.0), 0.0, 1.0);
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        net.mivaza.ModSounds.CHASER_FOOTSTEP.get(),
                        SoundSource.HOSTILE, volume, 0.5f);
            }
        }
    }

    // ══════════════════════════════════════════════════════════════
    //  Cleanup — restore light block when entity leaves the world
    // ══════════════════════════════════════════════════════════════

    @Override
    public void onRemovedFromWorld() {
        // Restores the light before super runs.
        restoreLightBlock();
        super.onRemovedFromWorld();
    }

    private void restoreLightBlock() {
        // It writes back only while the block is still of the type placed in the tick. A block changed
        // by something else is left as is.
        if (lastLightPos != null && m_9236_().m_8055_(lastLightPos).m_60713_(Blocks.f_152480_)) {
            m_9236_().m_7731_(lastLightPos, lastLightOrig, 2);
        }
        // Cleared so a second call writes nothing.
        lastLightPos = null;
        lastLightOrig = Blocks.f_50016_.m_49966_();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Cannot be hurt
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }
}
