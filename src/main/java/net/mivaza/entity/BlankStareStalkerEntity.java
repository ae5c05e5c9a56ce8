/*
 * Keeps its distance from a player while the level's f_46443_ flag is false. On each m_8119_ call
 * it finds a target through findNearestPlayer and turns toward it. It teleports to a random spot
 * 30 to 60 away when the target comes within 20, and pushes itself toward the target when the
 * target is farther than 60. While m_21525_() is true it only turns toward the target. The first
 * time a target is within 60, it adds 5 to the shared rage through
 * BlankStareBaseEntity.addGlobalRage.
 */
package net.mivaza.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlankStareStalkerEntity extends BlankStareBaseEntity {

    /**
     * Below this distance the stalker teleports. Between this and STALK_MAX it holds its position
     * and only turns.
     */
    private static final double TELEPORT_DIST = 20.0;
    private static final double STALK_MIN = 30.0;
    private static final double STALK_MAX = 60.0;
    /**
     * Latches after the single rage grant, so later calls within range add nothing more.
     */
    private boolean hasGivenRage = false;

    public BlankStareStalkerEntity(EntityType<? extends BlankStareStalkerEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 80.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22284_, 0.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            if (this.m_21525_()) {
                Player target = findNearestPlayer();
                if (target != null) {
                    faceTarget(target);
                }
                return;
            }

            this.m_5634_(4.0F);

            Player target = findNearestPlayer();
            if (target != null) {
                double dist = this.m_20270_(target);
                faceTarget(target);

                // dist is measured before any teleport. A target at 12 therefore triggers
                // teleportAway and, being at most 60, also the one-time rage grant in the same
                // call.
                if (dist < TELEPORT_DIST) {
                    teleportAway(target);
                } else if (dist > STALK_MAX) {
                    moveToward(target, dist);
                }

                if (dist <= STALK_MAX && !hasGivenRage) {
                    hasGivenRage = true;
                    BlankStareBaseEntity.addGlobalRage(this.m_9236_(), 5);
                }
            }
        }
    }

    private void faceTarget(Player target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // The angle comes from Mth.m_14136_(dz, dx), scaled by 180/π and shifted by -90.
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    private void moveToward(Player target, double dist) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double speed = this.m_21133_(Attributes.f_22279_);
        // This is only reached with dist above 60, so the 0.5 guard never blocks this caller; it
        // keeps the division by dist away from zero. The middle component is carried over from
        // m_20184_.
        if (dist > 0.5) {
            this.m_20334_(dx / dist * speed, this.m_20184_().f_82480_, dz / dist * speed);
        }
    }

    private void teleportAway(Player target) {
        double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
        // Example: draws of 0.25 and 0.5 give an angle of π/2 and d = 30 + 0.5 × 30 = 45. The new
        // x then equals the target's x and the new z lies 45 past the target's z. The y is always
        // the target's.
        double d = STALK_MIN + this.f_19796_.m_188500_() * (STALK_MAX - STALK_MIN);
        double x = target.m_20185_() + Math.cos(angle) * d;
        double z = target.m_20189_() + Math.sin(angle) * d;
        this.m_6021_(x, target.m_20186_(), z);
        // m_20183_ is read after m_6021_, so the sound plays at the new spot.
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12323_, SoundSource.HOSTILE, 0.5F, 1.0F);
    }
}
