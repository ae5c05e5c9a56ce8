/*
 * A mob that, while f_46443_ is false, counts down a lifetime and removes itself through m_146870_
 * when that runs out or m_45930_ finds no player within 80. Otherwise it turns toward that player.
 * Within ACTIVATION_DISTANCE of the player it sets its motion to the offset from the player after
 * m_82541_, scaled by 0.3. Farther out it zeroes that motion.
 */
package net.mivaza.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FogWatcherEntity extends Mob {

    private static final double ACTIVATION_DISTANCE = 25.0;
    private static final int MIN_LIFETIME = 200;
    private static final int MAX_LIFETIME = 400;
    private int despawnTimer;

    public FogWatcherEntity(EntityType<? extends FogWatcherEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.m_21530_();
        this.f_19794_ = true; // ghost-like, walks through blocks
        // Lifetime is MIN_LIFETIME plus f_19796_.m_188503_ called with 200, the gap between the
        // two bounds.
        this.despawnTimer = MIN_LIFETIME + f_19796_.m_188503_(MAX_LIFETIME - MIN_LIFETIME);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 100.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) {
            return;
        }

        // The post-decrement compares the old value, so a timer already at 0 removes the entity on
        // that tick.
        if (despawnTimer-- <= 0) {
            this.m_146870_();
            return;
        }

        // Despawn if no player nearby
        Player nearest = m_9236_().m_45930_(this, 80.0);
        if (nearest == null) {
            this.m_146870_();
            return;
        }

        // Turn to face the nearest player
        faceTarget(nearest);

        // If player gets too close, float away
        double dist = this.m_20270_(nearest);
        // The test is strictly below, so at exactly 25.0 the else branch zeroes the motion.
        if (dist < ACTIVATION_DISTANCE) {
            Vec3 away = new Vec3(
                    this.m_20185_() - nearest.m_20185_(),
                    this.m_20186_() - nearest.m_20186_(),
                    this.m_20189_() - nearest.m_20189_()
            ).m_82541_();
            this.m_20334_(away.f_82479_ * 0.3, away.f_82480_ * 0.3, away.f_82481_ * 0.3);
            this.f_19812_ = true;
        } else {
            this.m_20334_(0.0, 0.0, 0.0);
        }
    }

    private void faceTarget(Player target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20188_() - this.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        // Subtracting 90 shifts the atan2 angle, so a player along +x with dz of 0 gives a yaw of
        // -90.
        float yaw = (float)(Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
        // The value is negated, so a target whose m_20188_ lies above this entity's m_20186_
        // yields a negative pitch.
        float pitch = (float)(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
        // The same yaw goes to every setter and field below, so none of them keeps an older angle.
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.m_5616_(yaw);
        this.f_20886_ = yaw;
        this.m_146926_(pitch);
        this.f_19860_ = pitch;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false; // invulnerable
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_6043_() {
        // no-op — never despawns through the vanilla check
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }
}
