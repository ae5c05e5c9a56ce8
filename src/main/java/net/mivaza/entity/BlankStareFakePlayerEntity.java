/*
 * Stores a cloned player's UUID and two flags, activated and staring, in synced entity data that
 * m_8097_ gives starting values. Each m_8119_ call acts only when the level's f_46443_ flag is
 * false. Inside ModDimensions.HOUSE_NIGHTMARE_LEVEL, or anywhere while staring, it turns toward
 * the Player from m_45930_, may emit particles and then returns. Otherwise an inactive copy
 * activates when m_45930_ finds a Player at 5.0, and an activated copy counts calls until it runs
 * m_146870_. setStareMode also sets activated, but the staring path returns before the despawn
 * counter, so a staring copy never counts down.
 */
package net.mivaza.entity;

import java.util.UUID;

import net.mivaza.ModDimensions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlankStareFakePlayerEntity extends Mob {

    /**
     * An empty string in this entry means no cloned player, and getClonedPlayerUUID maps it to
     * null.
     */
    private static final EntityDataAccessor<String> DATA_CLONED_UUID =
            SynchedEntityData.m_135353_(BlankStareFakePlayerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Boolean> DATA_ACTIVATED =
            SynchedEntityData.m_135353_(BlankStareFakePlayerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_STARING =
            SynchedEntityData.m_135353_(BlankStareFakePlayerEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Counts m_8119_ calls after activation. It advances only on the non-staring path outside
     * HOUSE_NIGHTMARE_LEVEL, and going past 15 triggers m_146870_.
     */
    private int despawnTimer = 0;
    /**
     * Counts close-range calls between particle bursts. It is not reset when the player moves
     * away, so progress carries over to the next approach.
     */
    private int stareParticleTimer = 0;

    public BlankStareFakePlayerEntity(EntityType<? extends BlankStareFakePlayerEntity> type, Level level) {
        super(type, level);
        this.m_20331_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    /**
     * A null uuid throws NullPointerException from toString. The stored text is the standard UUID
     * form, which getClonedPlayerUUID parses back.
     */
    public void setClonedPlayer(UUID uuid) {
        this.m_20088_().m_135381_(DATA_CLONED_UUID, uuid.toString());
    }

    public UUID getClonedPlayerUUID() {
        String s = this.m_20088_().m_135370_(DATA_CLONED_UUID);
        // Only the empty default from m_8097_ gives null. Any value written by setClonedPlayer
        // round-trips through UUID.fromString.
        return s.isEmpty() ? null : UUID.fromString(s);
    }

    public boolean isActivated() {
        return this.m_20088_().m_135370_(DATA_ACTIVATED);
    }

    /**
     * Turning staring on also latches activated to true, and turning it off leaves activated as it
     * was. An entity that once stared and then leaves stare mode outside the nightmare level
     * therefore goes straight into the despawn count.
     */
    public void setStareMode(boolean staring) {
        this.m_20088_().m_135381_(DATA_STARING, staring);
        if (staring) {
            this.m_20088_().m_135381_(DATA_ACTIVATED, true);
        }
    }

    public boolean isStaring() {
        return this.m_20088_().m_135370_(DATA_STARING);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starting values are no cloned player, not activated and not staring.
        this.m_20088_().m_135372_(DATA_CLONED_UUID, "");
        this.m_20088_().m_135372_(DATA_ACTIVATED, false);
        this.m_20088_().m_135372_(DATA_STARING, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // Inside this level the entity never activates or despawns on its own, because the
            // block below returns whether or not it is staring.
            boolean inHouseNightmare = this.m_9236_().m_46472_().equals(ModDimensions.HOUSE_NIGHTMARE_LEVEL);

            if (inHouseNightmare) {
                if (isStaring()) {
                    Player nearest = this.m_9236_().m_45930_(this, 16.0D);
                    if (nearest != null) {
                        double dx = nearest.m_20185_() - this.m_20185_();
                        double dz = nearest.m_20189_() - this.m_20189_();
                        // This is the horizontal yaw toward the player in degrees. With the player
                        // along +x (dx 5, dz 0), atan2 gives 0° and the yaw becomes -90. Along +z
                        // (dx 0, dz 5) it gives 90° and the yaw becomes 0.
                        float yaw = (float)(Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                        this.m_146922_(yaw);
                        this.f_20883_ = yaw;
                        this.f_20885_ = yaw;

                        if (this.m_20280_(nearest) < 36.0D) {
                            // A burst comes on the 11th qualifying call, when the counter passes
                            // 10, and the counter then restarts from 0.
                            stareParticleTimer++;
                            if (stareParticleTimer > 10 && this.m_9236_() instanceof ServerLevel sl) {
                                stareParticleTimer = 0;
                                sl.m_8767_(ParticleTypes.f_123762_,
                                        this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                                        4, 0.3, 0.3, 0.3, 0.03);
                            }
                        }
                    }
                }
                return;
            }

            // This repeats the staring behavior of the nightmare level. Returning here skips the
            // despawn countdown even though setStareMode set activated.
            if (isStaring()) {
                Player nearest = this.m_9236_().m_45930_(this, 16.0D);
                if (nearest != null) {
                    double dx = nearest.m_20185_() - this.m_20185_();
                    double dz = nearest.m_20189_() - this.m_20189_();
                    float yaw = (float)(Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                    this.m_146922_(yaw);
                    this.f_20883_ = yaw;
                    this.f_20885_ = yaw;

                    if (this.m_20280_(nearest) < 36.0D) {
                        stareParticleTimer++;
                        if (stareParticleTimer > 10 && this.m_9236_() instanceof ServerLevel sl) {
                            stareParticleTimer = 0;
                            sl.m_8767_(ParticleTypes.f_123762_,
                                    this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                                    4, 0.3, 0.3, 0.3, 0.03);
                        }
                    }
                }
                return;
            }

            if (!isActivated()) {
                // The reach of 5.0 is much shorter than the 16.0 used while staring. The first
                // Player found flips activated once, with a burst of 8 particles and a sound.
                Player nearest = this.m_9236_().m_45930_(this, 5.0D);
                if (nearest != null) {
                    double dx = nearest.m_20185_() - this.m_20185_();
                    double dz = nearest.m_20189_() - this.m_20189_();
                    float yaw = (float)(Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
                    this.m_146922_(yaw);
                    this.f_20883_ = yaw;
                    this.f_20885_ = yaw;

                    // Activated is set before the check below, so the despawn count starts on this
                    // same call. despawnTimer becomes 1 now and passes 15 on the 16th call.
                    this.m_20088_().m_135381_(DATA_ACTIVATED, true);

                    if (this.m_9236_() instanceof ServerLevel sl) {
                        sl.m_8767_(ParticleTypes.f_123762_,
                                this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                                8, 0.3, 0.3, 0.3, 0.05);
                        this.m_9236_().m_5594_(null, this.m_20183_(),
                                SoundEvents.f_11689_.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                    }
                }
            }

            if (isActivated()) {
                despawnTimer++;
                if (despawnTimer > 15) {
                    this.m_146870_();
                }
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Every DamageSource and amount is refused with false.
        return false;
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        // Only the superclass handles the tag; the synced UUID, both flags and both timers are not
        // written or read here.
        super.m_7378_(compound);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
    }
}
