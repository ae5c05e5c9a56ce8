/*
 * A totem that raises the shared rage and can summon a BLANK_STARE_CHASER when hit. m_6469_
 * refuses nine damage types and sets player hits to 1.0 unless a pickaxe doubles them. It then
 * plays a hit sound and, once SPAWN_COOLDOWN has passed in f_19797_ since the last attempt, rolls
 * a rage-scaled chance to run spawnBlankStare. m_8119_ adds 1 rage with a heartbeat every 600 and
 * plays an ambient sound every 80, with a volume set by player distance. lastSpawnTick is saved
 * relative to f_19797_.
 */
package net.mivaza.entity;

import java.util.Collections;

import net.mivaza.ModEntityTypes;
import net.mivaza.ModSounds;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class BlankTotemEntity extends Mob {

    private static final int SPAWN_COOLDOWN = 1200;
    /**
     * Starts one full cooldown in the past. At f_19797_ 0, 0 − (−1200) = 1200 meets
     * SPAWN_COOLDOWN, so the first hit can already roll.
     */
    private int lastSpawnTick = -SPAWN_COOLDOWN;

    private static final int MAX_HP = 40;
    /**
     * Damage a player deals without a pickaxe is replaced by this value. Hits from sources that
     * are not players keep their amount.
     */
    private static final float OTHER_DAMAGE = 1.0f;

    public BlankTotemEntity(EntityType<? extends BlankTotemEntity> type, Level level) {
        super(type, level);
        this.m_20340_(false);
        this.m_6593_(Component.m_237113_(""));
        this.m_20242_(true);
        this.m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, MAX_HP)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    protected void m_8099_() {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // These nine types are refused outright, before any sound or spawn roll.
        if (source.m_276093_(DamageTypes.f_268631_) ||
            source.m_276093_(DamageTypes.f_268468_) ||
            source.m_276093_(DamageTypes.f_268722_) ||
            source.m_276093_(DamageTypes.f_268546_) ||
            source.m_276093_(DamageTypes.f_268565_) ||
            source.m_276093_(DamageTypes.f_268448_) ||
            source.m_276093_(DamageTypes.f_268515_) ||
            source.m_276093_(DamageTypes.f_268493_) ||
            source.m_276093_(DamageTypes.f_268530_)) {
            return false;
        }

        // Pickaxe damage isn't capped
        if (source.m_7639_() instanceof Player player) {
            ItemStack weapon = player.m_21205_();
            if (weapon.m_41720_() instanceof PickaxeItem) {
                amount *= 2.0f; // double damage with pickaxe
            } else {
                amount = OTHER_DAMAGE;
            }
        }

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12442_, SoundSource.BLOCKS, 2.0F, 1.0F);

            // The roll happens before super.m_6469_, so spawning does not depend on what super
            // returns.
            if (this.f_19797_ - lastSpawnTick >= SPAWN_COOLDOWN) {
                double rage = BlankStareBaseEntity.getGlobalRage(this.m_9236_());
                // Rage scales the chance linearly: 0 gives 1%, 50 gives 0.01 + 0.5 × 0.14 = 8%,
                // and 100 gives 15%.
                double spawnChance = 0.01 + (rage / 100.0) * 0.14;
                if (this.f_19796_.m_188500_() < spawnChance) {
                    spawnBlankStare();
                }
            }
        }

        return super.m_6469_(source, amount);
    }

    private void spawnBlankStare() {
        // The cooldown restarts before the checks below. An attempt that stops because there is no
        // ServerLevel, no Player within 80.0, a true result from existsNear, or a null entity
        // still blocks rolls for 1200 ticks.
        lastSpawnTick = this.f_19797_;
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        Player nearest = this.m_9236_().m_45930_(this, 80.0);
        if (nearest == null) return;
        if (BlankStareBaseEntity.existsNear(this.m_9236_(), nearest, 80.0)) return;

        BlankStareBaseEntity stare = ModEntityTypes.BLANK_STARE_CHASER.get().m_20615_(this.m_9236_());
        if (stare == null) return;

        // Either drop in above the totem with lightning, or appear near the player
        if (this.f_19796_.m_188499_()) {
            stare.m_6034_(this.m_20185_(), this.m_20186_() + 6.0, this.m_20189_());
            if (stare instanceof BlankStareChaserEntity chaser) {
                // Only this branch gives a chaser 60 rest ticks; the near-player branch spawns it
                // without them.
                chaser.setRestTicks(60);
            }
            serverLevel.m_7967_(stare);
            LightningBolt lightning = EntityType.f_20465_.m_20615_(this.m_9236_());
            if (lightning != null) {
                lightning.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                lightning.m_20874_(true);
                serverLevel.m_7967_(lightning);
            }
        } else {
            double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            // The stare lands 15 to 25 from the player, at the player's y. A draw of 0.5 gives 20.
            double distance = 15.0 + this.f_19796_.m_188500_() * 10.0;
            double x = nearest.m_20185_() + Math.cos(angle) * distance;
            double z = nearest.m_20189_() + Math.sin(angle) * distance;
            stare.m_6034_(x, nearest.m_20186_(), z);
            serverLevel.m_7967_(stare);
            this.m_9236_().m_5594_(null, stare.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Sound and lightning happen only when f_46443_ is false and the level is a ServerLevel.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.TOTEM_SPAWN.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
            LightningBolt lightning = EntityType.f_20465_.m_20615_(this.m_9236_());
            if (lightning != null) {
                lightning.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                lightning.m_20874_(true);
                serverLevel.m_7967_(lightning);
            }
        }
    }

    public boolean m_6052_() {
        return false;
    }

    public boolean m_5829_() {
        return true;
    }

    public boolean m_6063_() {
        return false;
    }

    public boolean m_7998_(Entity entity, boolean force) {
        return false;
    }

    /**
     * m_5997_ and m_7334_ are overridden with empty bodies, so their inherited code never runs on
     * the totem.
     */
    public void m_5997_(double x, double y, double z) {}

    public void m_7334_(Entity entity) {}

    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    protected void m_6677_(DamageSource source) {}

    public void m_6053_(float yaw) {}

    public void m_6667_(DamageSource source) {
        // Spawns particles from two block states, then calls m_146870_, which runs even when the
        // particle branch is skipped.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50752_.m_49966_()),
                    this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.2);
            serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50074_.m_49966_()),
                    this.m_20185_(), this.m_20186_() + this.m_20206_() / 2.0F, this.m_20189_(),
                    15, 0.5, 0.5, 0.5, 0.2);
        }
        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        this.m_20256_(Vec3.f_82478_);
        super.m_8119_();

        this.f_20916_ = 0;
        this.f_20917_ = 0;

        if (!this.m_9236_().f_46443_) {
            // The f_19797_ > 0 check keeps tick 0, which 600 divides, from granting rage. Tick 0
            // still plays the ambient sound below.
            if (this.f_19797_ > 0 && this.f_19797_ % 600 == 0) {
                BlankStareBaseEntity.addGlobalRage(this.m_9236_(), 1);
                this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.HEARTBEAT.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
            }

            if (this.f_19797_ % 80 == 0) {
                float vol = 0.3f;
                Player nearest = this.m_9236_().m_45930_(this, 30.0);
                if (nearest != null) {
                    double dist = this.m_20270_(nearest);
                    // Volume by distance: under 5 gives 1.0, under 15 gives 0.6, otherwise 0.3, so
                    // a player at 10 hears 0.6. With no Player within 30.0 the volume stays at
                    // 0.3.
                    vol = dist < 5.0 ? 1.0f : dist < 15.0 ? 0.6f : 0.3f;
                }
                this.m_9236_().m_5594_(null, this.m_20183_(), ModSounds.TOTEM_AMBIENT.get(), SoundSource.HOSTILE, vol, 1.0f);
            }
        }

        // Calls m_146870_ once m_21223_ is 0 or below while m_6084_ still returns true.
        if (!this.m_9236_().f_46443_ && this.m_21223_() <= 0.0f && this.m_6084_()) {
            this.m_146870_();
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Older saves without the key keep the constructor default, so a spawn can roll right
        // away. The stamp is saved relative to the tick count, which starts again at 0 on load.
        if (compound.m_128441_("LastSpawnTick")) {
            // Example: a saved value of −700 loads at f_19797_ 0 as −700. That counts 700 ticks as
            // elapsed, so the next roll is allowed 500 ticks later.
            lastSpawnTick = this.f_19797_ + compound.m_128451_("LastSpawnTick");
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Writes the offset from the current tick, so lastSpawnTick 300 at tick 1000 is stored as
        // −700.
        compound.m_128405_("LastSpawnTick", lastSpawnTick - this.f_19797_);
    }

    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /**
     * The list is empty, every slot yields ItemStack.f_41583_, and m_8061_ discards whatever is
     * set.
     */
    public Iterable<ItemStack> m_6168_() {
        return Collections.emptyList();
    }

    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {}
}
