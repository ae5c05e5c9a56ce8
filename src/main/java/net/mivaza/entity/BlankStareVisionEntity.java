/*
 * A short-lived mob that vanishes once a player's view ray crosses its box. It acts only when the
 * level's f_46443_ flag is false, and it skips its first 6 m_8119_ calls. After that, each call
 * counts its lifetime, turns toward the Player from m_45930_ at 100.0 and casts a 400-long segment
 * from that player's eye along their look vector against m_20191_. A hit adds 2 rage once, sends
 * ModMessages.sendBreatheSound to a ServerPlayer and calls vanishWithParticles. Reaching
 * MAX_ALIVE_TICKS calls vanishWithParticles without the rage or the sound.
 */
package net.mivaza.entity;

import net.mivaza.network.ModMessages;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlankStareVisionEntity extends Mob {

    private int vanishTimer = 0;
    private boolean hasGivenRage = false;
    /**
     * Calls are skipped entirely until this reaches 0. With 6 here and MAX_ALIVE_TICKS at 1200,
     * the time limit is hit on the 1206th counted call.
     */
    private int minAliveTicks = 6;
    private int aliveTicks = 0;
    private static final int MAX_ALIVE_TICKS = 1200;

    public BlankStareVisionEntity(EntityType<? extends BlankStareVisionEntity> type, Level level) {
        super(type, level);
        this.m_20331_(true);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        if (minAliveTicks > 0) {
            minAliveTicks--;
            return;
        }

        aliveTicks++;

        if (aliveTicks >= MAX_ALIVE_TICKS) {
            vanishWithParticles();
            return;
        }

        Player nearest = this.m_9236_().m_45930_(this, 100.0);
        if (nearest == null) return;

        double dx = nearest.m_20185_() - this.m_20185_();
        double dz = nearest.m_20189_() - this.m_20189_();
        float yaw = (float)(Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;

        boolean lookingAt = false;
        double distance = this.m_20270_(nearest);
        // The test counts as looking whenever the segment from the eye crosses the box. The 200
        // limit only skips the test farther out.
        if (distance < 200.0) {
            AABB box = this.m_20191_();
            Vec3 eyePos = nearest.m_146892_();
            Vec3 lookVec = nearest.m_20154_();
            Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(400.0));
            lookingAt = box.m_82371_(eyePos, endPos).isPresent();
        }

        if (lookingAt) {
            if (!hasGivenRage) {
                hasGivenRage = true;
                BlankStareBaseEntity.addGlobalRage(this.m_9236_(), 2);
            }
            // Only a ServerPlayer gets the breathe sound, but the vanish below happens for any
            // Player.
            if (nearest instanceof ServerPlayer serverPlayer) {
                ModMessages.sendBreatheSound(serverPlayer);
            }
            vanishWithParticles();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    private void vanishWithParticles() {
        // Particles appear only when the level is a ServerLevel, but m_146870_ runs in every case.
        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                    10, 0.3, 0.3, 0.3, 0.05);
        }
        this.m_146870_();
    }
}
