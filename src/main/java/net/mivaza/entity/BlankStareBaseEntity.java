/*
 * Base Mob for the blank-stare entities, with most of its behavior on the server side of its
 * per-tick method m_8119_. Each tick it breaks tagged blocks it touches and turns nearby source
 * fluids into blocks, recording them so they are put back after 200 ticks. Near the nearest player
 * it rewrites the day time and may strike lightning once per approach. If that player is dead, it
 * restores every recorded fluid and removes itself. m_6469_ ignores damage amounts and accepts
 * only player sword hits, which trigger sword cooldowns and a stun. Static helpers read and write
 * a rage value kept in BlankStareRageData.
 */
package net.mivaza.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.mivaza.BlankStareRageData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlankStareBaseEntity extends Mob {

    protected boolean hasAppeared = false;
    private boolean lightningUsed = false;
    /**
     * Both maps are keyed by the same positions and are added to and removed from together. A
     * recorded position is skipped by convertNearbyFluids until cleanConvertedStones expires it.
     */
    private final Map<BlockPos, Long> stonePlacementTime = new HashMap<>();
    private final Map<BlockPos, Boolean> stoneWasLava = new HashMap<>(); // true=lava, false=water
    private static final long STONE_DURATION = 200L; // 10 seconds
    /**
     * stunTicks and immunityTicks are counted down in m_8119_ and set in m_6469_. Neither is
     * synced; clients see the stun only through STUNNED.
     */
    protected int stunTicks = 0;
    protected int immunityTicks = 0;
    protected static final int STUN_DURATION = 60; // 3 seconds
    protected static final int IMMUNITY_DURATION = 200; // 10 seconds
    protected static final EntityDataAccessor<Boolean> STUNNED =
            SynchedEntityData.m_135353_(BlankStareBaseEntity.class,
                    EntityDataSerializers.f_135035_);
    protected boolean breakBlocks = true;

    public void setBreakBlocks(boolean breakBlocks) {
        this.breakBlocks = breakBlocks;
    }

    protected BlankStareBaseEntity(EntityType<? extends BlankStareBaseEntity> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_274367_(1.0F);
        this.m_20340_(false);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STUNNED, false);
    }

    /**
     * The search area is the player's box grown by range on every side, so it is a box, and
     * entities near its corners count past range.
     */
    public static boolean existsNear(Level level, Player player, double range) {
        return !level.m_45976_(BlankStareBaseEntity.class, player.m_20191_().m_82400_(range)).isEmpty();
    }

    // --- Global Rage (stored in SavedData) ---

    public static int getGlobalRage(Level level) {
        // On a client-side level there is no saved data, so rage reads 0 and the setters do
        // nothing.
        if (level instanceof ServerLevel serverLevel) {
            return BlankStareRageData.get(serverLevel).getRage();
        }
        return 0;
    }

    public static void setGlobalRage(Level level, int value) {
        if (level instanceof ServerLevel serverLevel) {
            BlankStareRageData.get(serverLevel).setRage(value);
        }
    }

    public static void addGlobalRage(Level level, int amount) {
        if (level instanceof ServerLevel serverLevel) {
            BlankStareRageData data = BlankStareRageData.get(serverLevel);
            // Only the upper bound is applied: 95 plus 10 stores 100, while a negative amount is
            // added without a floor.
            data.setRage(Math.min(100, data.getRage() + amount));
        }
    }

    public boolean m_21515_() {
        return !this.m_9236_().f_46443_ && !this.m_21525_();
    }

    protected boolean canSetNight() {
        return true;
    }

    public boolean m_7998_(Entity entity, boolean force) {
        return false;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // hasAppeared limits the arrival sound to one play per instance, even if the entity is
        // added to a level again.
        if (!this.m_9236_().f_46443_ && !hasAppeared) {
            hasAppeared = true;
            this.m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Stun: lock movement
        if (stunTicks > 0) {
            stunTicks--;
            m_20334_(0, m_20184_().f_82480_, 0);
        } else if (!m_9236_().f_46443_ && f_19804_.m_135370_(STUNNED)) {
            f_19804_.m_135381_(STUNNED, false);
        }

        // Immunity: flashing particles
        if (immunityTicks > 0) {
            immunityTicks--;
            // Decrementing first and requiring an even, positive value means a fresh 260 gives 129
            // bursts of 2 particles, one every other tick.
            if (!m_9236_().f_46443_ && immunityTicks > 0 && immunityTicks % 2 == 0) {
                ((ServerLevel) m_9236_()).m_8767_(
                        ParticleTypes.f_123762_,
                        m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.5,
                        m_20186_() + f_19796_.m_188500_() * 2.0,
                        m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.5,
                        2, 0, 0, 0, 0.02);
            }
        }

        if (!m_9236_().f_46443_) {
            // Block changes run before the player checks, so they happen even with no player near.
            // With breakBlocks off, expired records wait, unless the dead-player path restores
            // them.
            if (breakBlocks) {
                breakNearbyWood();
                convertNearbyFluids();
                cleanConvertedStones();
            }

            // A null result skips every player rule and clears lightningUsed.
            Player player = findNearestPlayer();

            // If the player is dead, despawn and play departure teleport sound
            if (player != null && !player.m_6084_()) {
                playTeleportSound();
                // Fluids still converted are put back now, as every record counts as expired.
                stonePlacementTime.replaceAll((pos, time) -> time - STONE_DURATION - 1);
                cleanConvertedStones();
                this.m_146870_();
                return;
            }

            // Time / lightning manipulation — within 30 blocks
            if (player != null) {
                // Worked: a value of 50000 from m_46468_ gives 50000 - 2000 + 15000 = 63000 for
                // m_8615_, offset 15000 within its 24000-tick cycle. This is repeated every tick
                // while the player is under 30 blocks away.
                if (canSetNight() && m_20270_(player) < 30.0) {
                    if (m_9236_() instanceof ServerLevel serverLevel) {
                        long dayTime = serverLevel.m_46468_();
                        serverLevel.m_8615_(dayTime - (dayTime % 24000L) + 15000L);
                    }

                    // lightningUsed allows one bolt and one switch to GameType.SURVIVAL per
                    // approach. It is cleared when the player's f_35935_ flag is false, the player
                    // is 30 blocks or more away, or no player is found.
                    if (!lightningUsed && player.m_150110_().f_35935_) {
                        lightningUsed = true;
                        LightningBolt lightning = EntityType.f_20465_.m_20615_(m_9236_());
                        if (lightning != null) {
                            lightning.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                            lightning.m_20874_(true);
                            m_9236_().m_7967_(lightning);
                        }
                        if (player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_143403_(GameType.SURVIVAL);
                        }
                    }
                }

                if (lightningUsed && (!player.m_150110_().f_35935_ || m_20270_(player) >= 30.0)) {
                    lightningUsed = false;
                }
            } else {
                lightningUsed = false;
            }
        }
    }

    public boolean isStunned() {
        return f_19804_.m_135370_(STUNNED);
    }

    public boolean isImmune() {
        return immunityTicks > 0;
    }

    public void playTeleportSound() {
        if (!m_9236_().f_46443_) {
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // amount is never applied, so a hit counts only as a stun trigger. Client-side calls and
        // sources that are not a Player return false.
        if (m_9236_().f_46443_) return false;

        // Only respond to direct player attacks
        if (!(source.m_7640_() instanceof Player player)) return false;

        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof SwordItem sword)) return false;

        // Prevent cheating: if this sword is already on cooldown, ignore the hit
        if (player.m_36335_().m_41519_(stack.m_41720_())) return false;

        // Put ALL swords on cooldown so holding an external sword for reach doesn't deal damage
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof SwordItem) {
                player.m_36335_().m_41524_(item, 460); // ~23s
            }
        }

        // Only effective if tier level >= 2
        if (sword.m_43314_().m_6604_() < 2) return true;

        // Apply stun and immunity only if not currently immune
        if (immunityTicks <= 0) {
            // immunityTicks becomes 260: the stun ends after 60 ticks, and no new stun can start
            // for 200 more, though hits still reset sword cooldowns.
            stunTicks = STUN_DURATION;
            immunityTicks = IMMUNITY_DURATION + STUN_DURATION;
            f_20917_ = STUN_DURATION;
            f_20916_ = STUN_DURATION;
            f_19804_.m_135381_(STUNNED, true);
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12008_, SoundSource.HOSTILE, 1.0F, 0.5F);
        }
        return true;
    }

    public void m_6667_(DamageSource source) {
        // Only m_21153_(100.0F) runs; the inherited handler is not called.
        m_21153_(100.0F);
    }

    public boolean m_6052_() {
        return false;
    }

    protected void breakNearbyWood() {
        // Scans the blocks touching the bounding box grown by 0.5. Blocks with the first tag
        // become Blocks.f_50134_, with level event 2001 and the block's own sound. Blocks with any
        // of the other nine tags go to m_46961_ with false.
        BlockPos.m_121921_(m_20191_().m_82400_(0.5))
                .forEach(pos -> {
                    BlockState state = m_9236_().m_8055_(pos);
                    if (state.m_204336_(BlockTags.f_13102_)) {
                        m_9236_().m_7731_(pos, Blocks.f_50134_.m_49966_(), 3);
                        m_9236_().m_46796_(2001, pos, Block.m_49956_(state));
                        m_9236_().m_5594_(null, pos, state.m_60827_().m_56775_(), SoundSource.BLOCKS, 1.0F, 1.0F);
                    } else if (state.m_204336_(BlockTags.f_13106_)
                            || state.m_204336_(BlockTags.f_13090_)
                            || state.m_204336_(BlockTags.f_13098_)
                            || state.m_204336_(BlockTags.f_13095_)
                            || state.m_204336_(BlockTags.f_13100_)
                            || state.m_204336_(BlockTags.f_13097_)
                            || state.m_204336_(BlockTags.f_13096_)
                            || state.m_204336_(BlockTags.f_13055_)
                            || state.m_204336_(BlockTags.f_13035_)) {
                        m_9236_().m_46961_(pos, false);
                    }
                });
    }

    protected boolean isPlayerBelowInWater() {
        Player player = findNearestPlayer();
        // Worked: with the entity at y 70 and the player in water at y 66, the difference is -4,
        // so conversion is skipped; at y 67 it would run.
        return player != null && player.m_20069_() && (player.m_20186_() - m_20186_()) <= -4;
    }

    protected void convertNearbyFluids() {
        if (isPlayerBelowInWater()) return;
        BlockPos.m_121921_(m_20191_().m_82400_(1.0))
                .forEach(pos -> {
                    // Don't re-convert blocks we've already covered
                    if (stonePlacementTime.containsKey(pos)) return;

                    BlockState state = m_9236_().m_8055_(pos);
                    // Only fluid states passing m_76170_ convert. f_76195_ becomes f_50080_, and
                    // f_76193_ becomes f_50126_ only if the block above passes m_60795_. Each
                    // records the game time and its kind, so the matching fluid is put back later.
                    if (state.m_60819_().m_192917_(Fluids.f_76195_) && state.m_60819_().m_76170_()) {
                        m_9236_().m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
                        m_9236_().m_5594_(null, pos, SoundType.f_56742_.m_56777_(), SoundSource.BLOCKS, 1.0F, 1.0F);
                        stonePlacementTime.put(pos.m_7949_(), m_9236_().m_46467_());
                        stoneWasLava.put(pos.m_7949_(), true);
                    } else if (state.m_60819_().m_192917_(Fluids.f_76193_) && state.m_60819_().m_76170_()
                            && m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                        m_9236_().m_7731_(pos, Blocks.f_50126_.m_49966_(), 3);
                        m_9236_().m_5594_(null, pos, SoundType.f_56744_.m_56777_(), SoundSource.BLOCKS, 1.0F, 1.0F);
                        stonePlacementTime.put(pos.m_7949_(), m_9236_().m_46467_());
                        stoneWasLava.put(pos.m_7949_(), false);
                    }
                });
    }

    protected void cleanConvertedStones() {
        long now = m_9236_().m_46467_();
        Iterator<Map.Entry<BlockPos, Long>> it = stonePlacementTime.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<BlockPos, Long> entry = it.next();
            // The test is strictly greater than 200: a record made at tick 1000 is restored on the
            // first check at tick 1201 or later.
            if (now - entry.getValue() > STONE_DURATION) {
                BlockPos pos = entry.getKey();
                // A missing kind entry defaults to false, which puts water back.
                boolean wasLava = stoneWasLava.getOrDefault(pos, false);
                BlockState current = m_9236_().m_8055_(pos);
                // Only restore the fluid if the block is still one of the expected ones
                if (current.m_60713_(Blocks.f_50069_) || current.m_60713_(Blocks.f_50126_) || current.m_60713_(Blocks.f_50080_)) {
                    m_9236_().m_7731_(pos, wasLava ? Blocks.f_49991_.m_49966_() : Blocks.f_49990_.m_49966_(), 3);
                }
                it.remove();
                stoneWasLava.remove(pos);
            }
        }
    }

    protected Player findNearestPlayer() {
        // The search range is 80 blocks. A null result means no player was found, and every caller
        // checks for it.
        return m_9236_().m_45930_(this, 80.0);
    }
}
