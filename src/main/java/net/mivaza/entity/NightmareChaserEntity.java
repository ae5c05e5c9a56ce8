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
import net.minecraft.world.level.block.state.BlockState;

public class NightmareChaserEntity extends PathfinderMob {

    // Client-side random shake offsets, refreshed every tick
    public float shakeX;
    public float shakeY;
    public float shakeZ;

    public NightmareChaserEntity(EntityType<? extends NightmareChaserEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22277_, 80.0)
                .m_22268_(Attributes.f_22278_, 1.0) // cannot be pushed away
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override
    protected void m_8099_() {
        // Target the nearest player
        this.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The shake fields are only set on this branch and never on the other side.
        if (this.m_9236_().f_46443_) {
            // Keep the walk animation still
            this.f_267362_.m_267771_(0.0F);
            // Random shake offsets
            float amt = 0.06F;
            // Centred on zero. Y uses half the amplitude of X and Z.
            shakeX = (this.f_19796_.m_188501_() - 0.5F) * amt;
            shakeY = (this.f_19796_.m_188501_() - 0.5F) * (amt / 2.0F);
            shakeZ = (this.f_19796_.m_188501_() - 0.5F) * amt;
            return;
        }

        // Regenerate every tick
        this.m_5634_(2.0F);

        // Clear blocks around the hitbox so he passes through terrain,
        // keeping full blocks below his feet to walk on
        if (this.f_19797_ % 2 == 0) {
            net.minecraft.world.phys.AABB bb = this.m_20191_().m_82400_(0.5);
            net.minecraft.core.BlockPos.m_121940_(
                net.minecraft.core.BlockPos.m_274561_(bb.f_82288_, bb.f_82289_, bb.f_82290_),
                net.minecraft.core.BlockPos.m_274561_(bb.f_82291_ - 0.0000001, bb.f_82292_ - 0.0000001, bb.f_82293_ - 0.0000001)).forEach(bp -> {
                net.minecraft.world.level.block.state.BlockState state = this.m_9236_().m_8055_(bp);
                if (state.m_60795_()) return;
                // Don't break bedrock or barrier
                if (!(state.m_60734_().equals(net.minecraft.world.level.block.Blocks.f_50752_)
                    || state.m_60734_().equals(net.minecraft.world.level.block.Blocks.f_50375_))) {
                    // Keep full blocks below feet level so he walks on top of them
                    if (bp.m_123342_() >= this.m_20186_() || !state.m_60838_(this.m_9236_(), bp)) {
                        this.m_9236_().m_46961_(bp, false);
                    }
                }
            });
        }

        // Find nearest player
        Player target = findNearestPlayer();
        if (target != null) {
            this.m_6710_(target);

            // Face target FIRST (so we know direction before moving)
            double dx = target.m_20185_() - this.m_20185_();
            double dz = target.m_20189_() - this.m_20189_();
            float targetYaw = (float)(Mth.m_14136_(dz, dx) * 180.0 / Math.PI) - 90.0f;
            this.m_146922_(targetYaw);
            this.f_19859_ = targetYaw;
            this.m_5616_(targetYaw);

            // ── DIRECT HORIZONTAL MOVEMENT ──
            // No navigation pathfinding. Just move toward the player on the XZ plane.
            // Gravity and block collision handle the vertical.
            // We simply set X/Z velocity directly in the facing direction.
            double dist = this.m_20270_(target);
            // Within 1.5 blocks no horizontal push is set, so it stops short of the player.
            if (dist > 1.5) {
                // Horizontal direction toward player (Y=0, ignore elevation)
                net.minecraft.world.phys.Vec3 toTarget = new net.minecraft.world.phys.Vec3(dx, 0, dz).m_82541_();
                // Set horizontal velocity — preserve what vanilla physics already set for Y
                this.m_20334_(
                    toTarget.f_82479_ * this.m_21133_(Attributes.f_22279_),
                    this.m_20184_().f_82480_,
                    toTarget.f_82481_ * this.m_21133_(Attributes.f_22279_));
            }

            // Attack once a second when close
            if (dist < 2.5 && this.f_19797_ % 20 == 0) {
                this.m_7327_(target);
            }

            // In water, swim toward the player and nudge vertical speed
            // toward the player's height.
            if (this.m_20069_() && dist >= 1.5) {
                // This overrides the horizontal motion set above with a fixed 0.35, not the speed
                // attribute.
                net.minecraft.world.phys.Vec3 toPlayer = new net.minecraft.world.phys.Vec3(dx, 0, dz).m_82541_();
                double vy = this.m_20184_().f_82480_;
                // Limit sinking speed
                if (vy < -0.2) vy = -0.2;
                double dy = target.m_20186_() - this.m_20186_();
                // A player 1 block higher gives 0.04. Anything from 1.5 blocks up is capped at
                // 0.06.
                double targetVy = Mth.m_14008_(dy * 0.04, -0.06, 0.06);
                this.m_20334_(toPlayer.f_82479_ * 0.35, vy + targetVy, toPlayer.f_82481_ * 0.35);
            }
        }
    }

    private Player findNearestPlayer() {
        Player nearest = null;
        double nearestDist = Double.MAX_VALUE;
        for (Player player : this.m_9236_().m_6907_()) {
            double dist = this.m_20280_(player);
            // Strict less-than keeps the first player found on a tie.
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = player;
            }
        }
        return nearest;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        if (!this.m_9236_().f_46443_) {
            // Find nearest player for volume calculation
            Player target = findNearestPlayer();
            if (target == null) return;
            double dist = this.m_20270_(target);
            // Only play footstep sounds when player is within 25 blocks
            if (dist >= 25.0) return;
            // The 25-block cutoff above keeps this above 0, so the clamp never changes it.
            float volume = (float) (1.0 - dist / 25.0);
            volume = Mth.m_14036_(volume, 0.0F, 1.0F);
            this.m_9236_().m_5594_(null, this.m_20183_(),
                net.mivaza.ModSounds.CHASER_FOOTSTEP.get(),
                SoundSource.HOSTILE, volume, 0.6F);
        }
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
