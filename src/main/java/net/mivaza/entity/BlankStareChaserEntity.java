/*
 * Server-side chase mob that counts down its cooldowns every tick and then, on the server only,
 * works through a priority chain: a pending ambush, the pause after an ambush, a summoning phase,
 * stun, and finally pursuit of the nearest player. Pursuit mixes steering (eased running or
 * swimming), terrain handling (towering, mining, ledge and wall hops, short-lived water bridges),
 * teleports (a totem warp when stuck, one chase teleport per far approach) and melee. A melee hit
 * can start a siphon that pins the player in front of the entity. While the synced SIPHONING flag
 * is set, handleSiphonTick runs each tick and onSiphonInput counts reported successes. endSiphon
 * is the only place that clears the flag; it releases the player and applies a cooldown, or a
 * cooldown plus a stun.
 */
package net.mivaza.entity;

import java.util.HashMap;

import net.mivaza.ModEntityTypes;
import net.mivaza.network.ModMessages;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class BlankStareChaserEntity extends BlankStareBaseEntity {

    private static final float ATTACK_DAMAGE = 3.0F;
    /**
     * Cooldowns set by endSiphon: 280 ticks when the siphon ends as a miss (stun, dead or removed
     * player, removal of this entity), 420 when the player reaches the required successes.
     */
    private static final int SIPHON_COOLDOWN_MISS = 280;
    private static final int SIPHON_COOLDOWN_HIT = 420;
    /**
     * Count of successful inputs, reported through onSiphonInput, that ends the siphon through
     * endSiphon(false).
     */
    private static final int SIPHON_SUCCESSES_REQUIRED = 12;
    /**
     * Within this distance the full pursuit branch runs; beyond it the entity only approaches at
     * half speed and its chase teleport is re-armed.
     */
    private static final double CHASE_RANGE = 45.0;
    /**
     * When the nearest player is farther than this, the entity plays the teleport sound and
     * removes itself.
     */
    private static final double DESPAWN_DISTANCE = 100.0;

    /**
     * Synced flags that the public is-methods read; each is registered as false in the
     * data-definition override before it is first read or set.
     */
    private static final EntityDataAccessor<Boolean> SIPHONING =
            SynchedEntityData.m_135353_(BlankStareChaserEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> AMBUSHING =
            SynchedEntityData.m_135353_(BlankStareChaserEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> SUMMONING =
            SynchedEntityData.m_135353_(BlankStareChaserEntity.class, EntityDataSerializers.f_135035_);

    private int siphonCooldown = 0;
    /**
     * Non-null only between trySiphon and endSiphon; onSiphonInput compares against this reference
     * to reject input from other players.
     */
    private ServerPlayer siphonedPlayer = null;
    private int siphonSuccesses = 0;
    private int siphonPlayerDamageTimer = 0;
    private int attackCooldown = 0;
    private int leapCooldown = 0;
    /**
     * Allows one chase teleport per approach; set after the teleport and cleared only once the
     * player is beyond CHASE_RANGE.
     */
    private boolean hasChaseTeleported = false;
    private int chaseTeleportTimer = 0;
    /**
     * While positive, pursuit on land pauses; when it counts down to zero the entity gets 60 ticks
     * of speed boost.
     */
    private int restTicks = 0;
    private int speedBoostTicks = 0;
    /**
     * Maps each bridge block position to the game time it was placed; cleanBridgeBlocks reverts
     * entries older than 40 ticks.
     */
    private final HashMap<BlockPos, Long> bridgeBlocks = new HashMap<>();
    private int stuckTimer = 0;
    /**
     * Position sampled every 40 ticks; the next sample is compared with it to detect being stuck.
     */
    private Vec3 lastStuckPos = Vec3.f_82478_;
    /**
     * Horizontal speed eased toward the target speed by runToward and cut to 30% by each melee
     * attack.
     */
    private double currentSpeed = 0.0;
    private int ambushTimer = 0;
    /**
     * Ticks of standing still after reappearing from an ambush.
     */
    private int ambushIdleTicks = 0;
    private int ambushCooldown = 0;
    private ServerPlayer ambushTarget = null;
    private int summoningTimer = 0;
    /**
     * Counts down only on ticks when the path ahead is blocked; starting at 0 means the first
     * blocked tick mines at once.
     */
    private int mineForwardTimer = 0;
    private static final int MINE_FORWARD_INTERVAL = 20;

    public BlankStareChaserEntity(EntityType<? extends BlankStareChaserEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The f_22279_ value set here is the base speed that runToward reads and scales.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 100.0)
                .m_22268_(Attributes.f_22279_, 0.40)
                .m_22268_(Attributes.f_22277_, 55.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22284_, 0.0);
    }

    @Override
    protected void m_8097_() {
        // The super call comes first so the base entity's synced entries, such as STUNNED used in
        // endSiphon, are also registered.
        super.m_8097_();
        this.f_19804_.m_135372_(SIPHONING, false);
        this.f_19804_.m_135372_(AMBUSHING, false);
        this.f_19804_.m_135372_(SUMMONING, false);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // These countdowns run on both sides; everything inside the following check runs on the
        // server only.
        if (siphonCooldown > 0) siphonCooldown--;
        if (attackCooldown > 0) attackCooldown--;
        if (leapCooldown > 0) leapCooldown--;
        if (ambushCooldown > 0) ambushCooldown--;
        if (ambushIdleTicks > 0) ambushIdleTicks--;

        if (!this.m_9236_().f_46443_) {
            // While an ambush is pending, every tick zeroes motion and returns early, so no chase,
            // mining or attack logic runs while hidden.
            if (ambushTimer > 0) {
                ambushTimer--;
                // Reappear just behind the ambushed player once the timer runs out
                if (ambushTimer == 0 && ambushTarget != null) {
                    // At angle 0 the point is 2.5 back along z. At 90 degrees it is 2.5 further
                    // along x.
                    double angle = Math.toRadians(ambushTarget.m_146908_());
                    double behindX = ambushTarget.m_20185_() + Math.sin(angle) * 2.5;
                    double behindZ = ambushTarget.m_20189_() - Math.cos(angle) * 2.5;
                    this.m_6021_(behindX, ambushTarget.m_20186_(), behindZ);
                    playTeleportSound();
                    this.f_19804_.m_135381_(AMBUSHING, false);
                    this.m_6842_(false);
                    // Restores the collision that was switched off when the ambush began.
                    this.f_19794_ = false;
                    // Freezes the entity for 10 more ticks through the check just below.
                    ambushIdleTicks = 10;
                    ambushTarget = null;
                }
                this.m_20334_(0, 0, 0);
                return;
            }
            if (ambushIdleTicks > 0) {
                this.m_20334_(0, 0, 0);
                return;
            }
            // A player within 12 blocks (found by a 15-block search) interrupts the summoning and
            // makes the entity visible, with no totem; otherwise, once summoningTimer drops to 0
            // or below, a totem is spawned at its feet and the entity removes itself.
            if (this.f_19804_.m_135370_(SUMMONING)) {
                summoningTimer--;
                Player nearest = this.m_9236_().m_45930_(this, 15.0);
                if (nearest != null && this.m_20270_(nearest) <= 12.0) {
                    this.f_19804_.m_135381_(SUMMONING, false);
                    this.m_6842_(false);
                } else if (summoningTimer <= 0 && this.m_9236_() instanceof ServerLevel sl) {
                    // Summoning finished undisturbed: leave a totem behind and vanish
                    this.f_19804_.m_135381_(SUMMONING, false);
                    BlankTotemEntity totem = ModEntityTypes.BLANK_TOTEM.get().m_20615_(sl);
                    if (totem != null) {
                        totem.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                        sl.m_7967_(totem);
                    }
                    playTeleportSound();
                    this.m_146870_();
                    return;
                }
                this.m_20334_(0, 0, 0);
                return;
            }
            // A stun cancels any active siphon as a miss, which sets the stun values again;
            // nothing else runs while stunned.
            if (this.isStunned()) {
                if (this.f_19804_.m_135370_(SIPHONING)) {
                    endSiphon(true);
                }
                return;
            }
            // Bridge cleanup runs every unstunned tick, before any new bridge block is placed this
            // tick.
            cleanBridgeBlocks();
            this.m_5634_(4.0F);

            Player target = findNearestPlayer();
            if (target != null) {
                double dist = this.m_20270_(target);

                if (dist > DESPAWN_DISTANCE) {
                    playTeleportSound();
                    this.m_146870_();
                    return;
                }

                // For height gaps over 4 blocks, below the target it fills under itself and rises
                // one block per tick. Above the target it only clears the block below its
                // position.
                if (target.m_20186_() - this.m_20186_() > 4) {
                    buildTower(target);
                    mineUp();
                } else if (this.m_20186_() - target.m_20186_() > 4) {
                    mineDown();
                }

                // Every 40 ticks check whether it has barely moved; after three such checks warp via a totem
                if (this.f_19797_ % 40 == 0 && !this.f_19804_.m_135370_(SIPHONING)) {
                    // A squared distance below 0.25 means it moved less than 0.5 blocks in 40
                    // ticks; three such samples in a row (120 ticks) trigger the warp, but only
                    // within CHASE_RANGE.
                    if (lastStuckPos.m_82557_(this.m_20182_()) < 0.25) {
                        stuckTimer++;
                        if (stuckTimer >= 3 && dist < CHASE_RANGE) {
                            tryTeleportToTotem(target);
                            stuckTimer = 0;
                        }
                    } else {
                        stuckTimer = 0;
                    }
                    lastStuckPos = this.m_20182_();
                }

                if (dist < CHASE_RANGE) {
                    faceTarget(target);

                    // Only at 30 to 45 blocks: after more than 300 counted ticks each tick has a
                    // 1-in-100 chance. The counter keeps its value while the player is closer than
                    // 30.
                    if (dist >= 30.0 && !hasChaseTeleported) {
                        chaseTeleportTimer++;
                        if (chaseTeleportTimer > 300 && f_19796_.m_188503_(100) == 0) {
                            doChaseTeleport(target);
                            hasChaseTeleported = true;
                            chaseTeleportTimer = 0;
                        }
                    }

                    // Plays the sound every 12 ticks while it is approaching, not siphoning and
                    // not resting, and target.m_142582_(this) is true.
                    if (dist >= 2.0 && !this.f_19804_.m_135370_(SIPHONING) && restTicks <= 0 && target.m_142582_(this)) {
                        if (f_19797_ % 12 == 0) {
                            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12450_,
                                    SoundSource.HOSTILE, 0.3F, 0.6F);
                        }
                    }

                    if (!this.f_19804_.m_135370_(SIPHONING)) {
                        if (restTicks > 0) {
                            restTicks--;
                            // The boost is granted only on the tick restTicks reaches zero, so
                            // setRestTicks(0) from outside grants none.
                            if (restTicks == 0) speedBoostTicks = 60;
                        } else if (this.m_20069_()) {
                            if (dist >= 1.5) {
                                Vec3 dir = new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_()).m_82541_();
                                double vy = this.m_20184_().f_82480_;
                                if (vy < -0.2) vy = -0.2;
                                double dy = target.m_20186_() - this.m_20186_();
                                double targetVy = Mth.m_14008_(dy * 0.04, -0.06, 0.06);
                                this.m_20334_(dir.f_82479_ * 0.35, vy + targetVy, dir.f_82481_ * 0.35);
                            } else {
                                double dy = target.m_20186_() - this.m_20186_();
                                double targetVy = Mth.m_14008_(dy * 0.04, -0.06, 0.06);
                                this.m_20334_(this.m_20184_().f_82479_ * 0.8,
                                        this.m_20184_().f_82480_ + targetVy,
                                        this.m_20184_().f_82481_ * 0.8);
                            }
                            if (dist < 1.5 && attackCooldown <= 0) {
                                doMeleeAttack(target);
                            }
                        } else {
                            // The boost counts down only on land ticks, so time spent swimming
                            // does not use it up.
                            if (speedBoostTicks > 0) speedBoostTicks--;

                            // Rare ambush: turn invisible and intangible, then reappear behind the player
                            if (dist >= 3.0 && dist <= 20.0
                                    && f_19796_.m_188503_(200) == 0 && !this.f_19804_.m_135370_(SIPHONING)
                                    && ambushCooldown <= 0 && ambushTimer == 0
                                    && target.m_142582_(this)
                                    && target instanceof ServerPlayer serverTarget
                                    && this.m_9236_().m_45527_(this.m_20183_())) {
                                playTeleportSound();
                                this.f_19804_.m_135381_(AMBUSHING, true);
                                ambushCooldown = 1200;
                                this.m_6842_(true);
                                this.f_19794_ = true;
                                this.ambushTarget = serverTarget;
                                this.ambushTimer = 100;
                                return;
                            }

                            // Movement helpers run in this order each tick, so a later velocity
                            // change (ledge hop, wall climb) replaces the vertical part that
                            // runToward kept.
                            if (dist >= 1.5) {
                                runToward(target, dist, 1.0);
                                mineForward(target);
                                tryClimbLedge();
                                tryLadderClimb(target);
                                bridgeOverWater();
                            }
                            if (dist < 1.5 && attackCooldown <= 0) {
                                doMeleeAttack(target);
                            }
                        }
                    }
                } else {
                    // Out of range it approaches at half speed and re-arms the chase teleport for
                    // the next approach.
                    faceTarget(target);
                    runToward(target, dist, 0.5);
                    mineForward(target);
                    hasChaseTeleported = false;
                    chaseTeleportTimer = 0;
                }

                // Siphon pinning runs after the movement code, so the held player is placed
                // relative to this tick's final position.
                if (this.f_19804_.m_135370_(SIPHONING) && siphonedPlayer != null) {
                    handleSiphonTick(siphonedPlayer);
                }
            }
        }
    }

    /**
     * Yaw comes from atan2(dz, dx) in degrees minus 90: a target straight along +z gives 90 - 90 =
     * 0, and a target along +x gives -90. The same yaw is also written to the two other rotation
     * fields.
     */
    private void faceTarget(Player target) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        float yaw = (float)(Mth.m_14136_(dz, dx) * (180.0 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
    }

    /**
     * With base 0.40 and mult 1.0, currentSpeed goes 0 → 0.02 → 0.039 and so on, closing 5% of the
     * gap per tick. The snap below 0.01 stops tiny residual speeds. Dividing by the 3D distance
     * gives a smaller horizontal speed when the target is far above or below, and the dist > 0.5
     * guard keeps the division away from near zero.
     */
    private void runToward(Player target, double dist, double speedMult) {
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        double base = this.m_21133_(Attributes.f_22279_);
        double mult = speedMult * (speedBoostTicks > 0 ? 1.5 : 1.0);
        double targetSpeed = base * mult;
        // Ease the current speed towards the target speed
        currentSpeed += (targetSpeed - currentSpeed) * 0.05;
        if (currentSpeed < 0.01) currentSpeed = 0;
        if (dist > 0.5) {
            this.m_20334_(dx / dist * currentSpeed, this.m_20184_().f_82480_, dz / dist * currentSpeed);
        }
    }

    private void tryClimbLedge() {
        if (!this.m_20096_()) return;
        // The facing vector is rounded to a grid step, so a yaw of 45 degrees gives a diagonal
        // step of one block on each axis.
        Vec3 dir = Vec3.m_82498_(0, this.m_146908_());
        int fx = (int) Math.round(dir.f_82479_);
        int fz = (int) Math.round(dir.f_82481_);
        if (fx == 0 && fz == 0) return;

        BlockPos front = this.m_20183_().m_7918_(fx, 0, fz);
        BlockState frontState = this.m_9236_().m_8055_(front);

        // Leaves when the foot-level cell ahead is air and the cell above it fails m_280296_, so
        // there is nothing to climb.
        if (frontState.m_60795_() && !this.m_9236_().m_8055_(front.m_6630_(1)).m_280296_()) return;

        // A 0.7 jump when the cell two above the front is not air but the one three above is;
        // otherwise a 0.5 jump when a one-high step has air above it.
        if (!this.m_9236_().m_8055_(front.m_6630_(2)).m_60795_() && this.m_9236_().m_8055_(front.m_6630_(3)).m_60795_()) {
            this.m_20334_(this.m_20184_().f_82479_, 0.7, this.m_20184_().f_82481_);
        } else if (this.m_9236_().m_8055_(front.m_6630_(1)).m_280296_()
                && this.m_9236_().m_8055_(front.m_6630_(2)).m_60795_()) {
            this.m_20334_(this.m_20184_().f_82479_, 0.5, this.m_20184_().f_82481_);
        }
    }

    private void tryLadderClimb(Player target) {
        // Only when the target is more than 2 blocks higher; any non-air block ahead then pushes
        // it up at 0.4 per tick, so it scales walls.
        if (target.m_20186_() - this.m_20186_() <= 2.0) return;
        Vec3 dir = Vec3.m_82498_(0, this.m_146908_());
        int fx = (int) Math.round(dir.f_82479_);
        int fz = (int) Math.round(dir.f_82481_);
        if (fx == 0 && fz == 0) return;

        BlockPos front = this.m_20183_().m_7918_(fx, 0, fz);
        if (!this.m_9236_().m_8055_(front).m_60795_()) {
            this.m_20334_(this.m_20184_().f_82479_, 0.4, this.m_20184_().f_82481_);
        }
    }

    /**
     * Clears the cells below, at and two above its feet without drops, fills the cell below with a
     * block and moves up one block. Called once per tick, this raises it one block each tick.
     */
    private void buildTower(Player target) {
        BlockPos pos = this.m_20183_();
        BlockPos below = pos.m_7495_();
        this.m_9236_().m_46961_(below, false);
        this.m_9236_().m_46961_(pos, false);
        this.m_9236_().m_46961_(pos.m_6630_(2), false);
        this.m_9236_().m_7731_(below, Blocks.f_50134_.m_49966_(), 3);
        this.m_9236_().m_5594_(null, below, SoundType.f_56720_.m_56777_(),
                SoundSource.BLOCKS, 1.0F, 1.0F);
        this.m_6034_(this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_());
    }

    /**
     * Only removes the block beneath its feet, if any; the drop itself is left to movement.
     */
    private void mineDown() {
        BlockPos pos = this.m_20183_();
        BlockPos below = pos.m_7495_();
        if (!this.m_9236_().m_8055_(below).m_60795_()) {
            this.m_9236_().m_46961_(below, false);
        }
    }

    private void mineUp() {
        BlockPos pos = this.m_20183_();
        BlockPos above = pos.m_6630_(2);
        if (!this.m_9236_().m_8055_(above).m_60795_()) {
            this.m_9236_().m_46961_(above, false);
        }
        BlockPos above2 = pos.m_6630_(3);
        if (!this.m_9236_().m_8055_(above2).m_60795_()) {
            this.m_9236_().m_46961_(above2, false);
        }
    }

    private void mineForward(Player target) {
        // Uses the same rounded facing step as tryClimbLedge and checks the foot and head cells
        // for non-empty collision shapes.
        if (!(this.m_9236_() instanceof ServerLevel)) return;

        Vec3 dir = Vec3.m_82498_(0, this.m_146908_());
        int fx = (int) Math.round(dir.f_82479_);
        int fz = (int) Math.round(dir.f_82481_);
        if (fx == 0 && fz == 0) return;

        BlockPos front = this.m_20183_().m_7918_(fx, 0, fz);
        BlockPos frontAbove = front.m_7494_();

        boolean blockedFoot = !this.m_9236_().m_8055_(front).m_60812_(this.m_9236_(), front).m_83281_();
        boolean blockedHead = !this.m_9236_().m_8055_(frontAbove).m_60812_(this.m_9236_(), frontAbove).m_83281_();

        if (!blockedFoot && !blockedHead) return;

        // The timer is not reset while the path is clear, so a count left over from earlier
        // carries into the next blockage. After the first mine it acts again only every 20 blocked
        // ticks.
        mineForwardTimer--;
        if (mineForwardTimer > 0) return;
        mineForwardTimer = MINE_FORWARD_INTERVAL;

        // Negative destroy speed means unbreakable (e.g. bedrock)
        if (blockedFoot) {
            BlockState st = this.m_9236_().m_8055_(front);
            if (st.m_60800_(this.m_9236_(), front) >= 0) {
                this.m_9236_().m_46961_(front, false);
                this.m_9236_().m_5594_(null, front, st.getSoundType(this.m_9236_(), front, this).m_56775_(),
                        SoundSource.BLOCKS, 0.3F, 0.5F);
            }
        }
        if (blockedHead) {
            BlockState st = this.m_9236_().m_8055_(frontAbove);
            if (st.m_60800_(this.m_9236_(), frontAbove) >= 0) {
                this.m_9236_().m_46961_(frontAbove, false);
                this.m_9236_().m_5594_(null, frontAbove, st.getSoundType(this.m_9236_(), frontAbove, this).m_56775_(),
                        SoundSource.BLOCKS, 0.3F, 0.5F);
            }
        }
    }

    private void bridgeOverWater() {
        // Skipped while swimming or when isPlayerBelowInWater reports true, so it does not cover
        // the player's water.
        if (this.m_20069_() || isPlayerBelowInWater()) return;
        BlockPos below = this.m_20183_().m_7495_();
        if (this.m_9236_().m_6425_(below).m_205070_(FluidTags.f_13131_)) {
            this.m_9236_().m_46961_(below, false);
            this.m_9236_().m_7731_(below, Blocks.f_50134_.m_49966_(), 3);
            this.m_9236_().m_5594_(null, below, SoundType.f_56720_.m_56777_(),
                    SoundSource.BLOCKS, 1.0F, 1.0F);
            // The time is stored so the block is reverted after 40 ticks; a block reached again
            // refreshes its time.
            bridgeBlocks.put(below.m_7949_(), this.m_9236_().m_46467_());
        }
    }

    // Removes temporary bridge blocks placed more than 40 ticks ago
    private void cleanBridgeBlocks() {
        // An explicit iterator allows removing entries while looping; an entry is dropped after 40
        // ticks even if the block there has already changed, and only a block still of the placed
        // type is turned back to air.
        var it = bridgeBlocks.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            if (this.m_9236_().m_46467_() - entry.getValue() > 40) {
                BlockState state = this.m_9236_().m_8055_(entry.getKey());
                if (state.m_60713_(Blocks.f_50134_)) {
                    this.m_9236_().m_7731_(entry.getKey(), Blocks.f_50016_.m_49966_(), 3);
                }
                it.remove();
            }
        }
    }

    private void tryTeleportToTotem(Player target) {
        // The search box is the target's box grown by 80 blocks, and the first totem in the
        // returned list is used; the entity lands 2 blocks above it.
        var totems = this.m_9236_().m_45976_(BlankTotemEntity.class,
                target.m_20191_().m_82400_(80.0));
        if (!totems.isEmpty()) {
            BlankTotemEntity totem = totems.get(0);
            this.m_6021_(totem.m_20185_(), totem.m_20186_() + 2.0, totem.m_20189_());
            playTeleportSound();
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                LightningBolt lightning = EntityType.f_20465_.m_20615_(this.m_9236_());
                if (lightning != null) {
                    lightning.m_6034_(totem.m_20185_(), totem.m_20186_(), totem.m_20189_());
                    lightning.m_20874_(true);
                    serverLevel.m_7967_(lightning);
                }
            }
        } else {
            // No totem nearby: place a new one 20-40 blocks from the player and warp onto it
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                BlankTotemEntity totem = ModEntityTypes.BLANK_TOTEM.get().m_20615_(serverLevel);
                if (totem != null) {
                    // Angle 0 with distance 30 puts the totem 30 blocks along +x; the int casts
                    // truncate toward zero, and y is the heightmap top at that column.
                    double angle = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                    double dist = 20 + serverLevel.f_46441_.m_188500_() * 20;
                    int x = (int) (target.m_20185_() + Math.cos(angle) * dist);
                    int z = (int) (target.m_20189_() + Math.sin(angle) * dist);
                    int y = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z)).m_123342_();
                    totem.m_6034_(x + 0.5, y, z + 0.5);
                    serverLevel.m_7967_(totem);
                    this.m_6021_(totem.m_20185_(), totem.m_20186_() + 2.0, totem.m_20189_());
                    playTeleportSound();
                }
            }
        }
    }

    private void doChaseTeleport(Player target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        playTeleportSound();
        // Lands 5 to 15 blocks from the target at the target's own height, not the ground height
        // there, then rests 60 ticks before pursuing with a boost.
        double angle = f_19796_.m_188500_() * 2.0 * Math.PI;
        double distance = 5.0 + f_19796_.m_188500_() * 10.0;
        double x = target.m_20185_() + Math.cos(angle) * distance;
        double z = target.m_20189_() + Math.sin(angle) * distance;
        LightningBolt lightning = EntityType.f_20465_.m_20615_(this.m_9236_());
        if (lightning != null) {
            lightning.m_6034_(x, target.m_20186_(), z);
            lightning.m_20874_(true);
            serverLevel.m_7967_(lightning);
        }
        this.m_6021_(x, target.m_20186_(), z);
        playTeleportSound();
        this.restTicks = 60;
        // Jump the clock to night of the current day
        serverLevel.m_8615_(serverLevel.m_46468_() - (serverLevel.m_46468_() % 24000L) + 15000L);
    }

    private void doMeleeAttack(Player target) {
        // A non-ServerPlayer target returns before the cooldown is set, so the attack is tried
        // again on the next tick.
        if (!(target instanceof ServerPlayer serverPlayer)) return;
        attackCooldown = 20;
        this.m_6674_(InteractionHand.MAIN_HAND);
        this.m_20256_(this.m_20184_().m_82490_(0.3));
        currentSpeed *= 0.3;
        // The lunge and its hop happen at most once per 40 ticks, while the strike itself can
        // repeat every 20.
        if (leapCooldown <= 0) {
            Vec3 lunge = new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_()).m_82541_();
            this.m_20334_(lunge.f_82479_ * 0.8, 0, lunge.f_82481_ * 0.8);
            this.f_19812_ = true;
            leapCooldown = 40;
        }
        // The siphon needs no siphon or ambush cooldown, a 30% roll and a distance under 6;
        // otherwise it makes a normal hit.
        if (siphonCooldown <= 0 && !this.f_19804_.m_135370_(SIPHONING) && ambushCooldown <= 0
                && f_19796_.m_188501_() < 0.30f && this.m_20270_(target) < 6.0) {
            trySiphon(serverPlayer);
        } else {
            // Blocking is read before the hit; if the target was blocking, item f_42740_ goes on a
            // 440-tick cooldown.
            boolean wasBlocking = target.m_21254_();
            target.m_6469_(this.m_9236_().m_269111_().m_269333_(this), ATTACK_DAMAGE);
            if (wasBlocking) {
                target.m_36335_().m_41524_(Items.f_42740_, 110 * 4);
            }
            // Knockback of 1.5 is given the direction from the target toward this entity, and the
            // two hurt-time fields are set to 15.
            target.m_147240_(1.5, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
            target.f_20916_ = 15;
            target.f_20917_ = 15;
        }
    }

    // Grabs the player and holds them in front of the entity until the siphon ends
    private void trySiphon(ServerPlayer target) {
        // Setting SIPHONING here stops the stuck check and further siphon rolls until endSiphon;
        // gravity is turned off for the target so it stays pinned.
        this.f_19804_.m_135381_(SIPHONING, true);
        siphonedPlayer = target;
        siphonSuccesses = 0;
        siphonPlayerDamageTimer = 0;
        target.m_20242_(true);
        target.m_20282_(false);
        Vec3 dir = new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_()).m_82541_().m_82490_(0.8);
        // Puts the player 0.8 blocks out on their own side and 0.5 above this entity's feet,
        // facing its eyes, then tells the client the siphon has started.
        target.m_6021_(this.m_20185_() + dir.f_82479_, this.m_20186_() + 0.5, this.m_20189_() + dir.f_82481_);
        target.m_7618_(EntityAnchorArgument.Anchor.EYES, this.m_146892_());
        target.m_20334_(0, 0, 0);
        ModMessages.sendSiphonStart(target);
    }

    private void handleSiphonTick(ServerPlayer target) {
        // A removed or dead player ends the siphon as a miss.
        if (target.m_213877_() || !target.m_6084_()) {
            endSiphon(true);
            return;
        }
        target.m_20282_(false);
        Vec3 dir = new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_()).m_82541_().m_82490_(0.8);
        target.m_6021_(this.m_20185_() + dir.f_82479_, this.m_20186_() + 0.5, this.m_20189_() + dir.f_82481_);
        target.m_7618_(EntityAnchorArgument.Anchor.EYES, this.m_146892_());
        target.m_20334_(0, 0, 0);
        // Every 40 ticks the player takes 3 damage and loses 30 air, floored at -20; for example
        // air 300 becomes 270.
        siphonPlayerDamageTimer++;
        if (siphonPlayerDamageTimer >= 40) {
            siphonPlayerDamageTimer = 0;
            target.m_6469_(this.m_9236_().m_269111_().m_269251_(), ATTACK_DAMAGE);
            target.m_20301_(Math.max(-20, target.m_20146_() - 30));
            target.f_20916_ = 20;
            target.f_20917_ = 20;
        }
    }

    public void onSiphonInput(ServerPlayer player, boolean success) {
        // Input is ignored unless a siphon is running and it comes from the same held player;
        // failed inputs change nothing.
        if (!this.f_19804_.m_135370_(SIPHONING) || siphonedPlayer != player) return;
        if (success) {
            siphonSuccesses++;
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
            if (siphonSuccesses >= SIPHON_SUCCESSES_REQUIRED) endSiphon(false);
        }
    }

    private void endSiphon(boolean wasMissed) {
        // The flag and reference are cleared before the player is messaged, so a second call finds
        // no player to release again.
        this.f_19804_.m_135381_(SIPHONING, false);
        ServerPlayer player = siphonedPlayer;
        siphonedPlayer = null;
        if (player != null) player.m_20242_(false);

        // A miss stuns this entity, with immunity lasting the stun plus the base immunity; a
        // completed escape sets the longer cooldown and a 60-tick rest instead.
        if (wasMissed) {
            siphonCooldown = SIPHON_COOLDOWN_MISS;
            stunTicks = STUN_DURATION;
            immunityTicks = IMMUNITY_DURATION + STUN_DURATION;
            f_20916_ = STUN_DURATION;
            f_20917_ = STUN_DURATION;
            this.f_19804_.m_135381_(STUNNED, true);
        } else {
            siphonCooldown = SIPHON_COOLDOWN_HIT;
            restTicks = 60;
        }
        if (player != null) ModMessages.sendSiphonEnd(player);
    }

    @Override
    public void onRemovedFromWorld() {
        // A removal mid-siphon lets the held player go, as a miss.
        if (siphonedPlayer != null) endSiphon(true);
        super.onRemovedFromWorld();
    }

    public boolean isAmbushing() { return this.f_19804_.m_135370_(AMBUSHING); }
    /**
     * Exposes the synced accessor so other code can match or watch changes to the ambush flag.
     */
    public static EntityDataAccessor<Boolean> getAmbushingAccessor() { return AMBUSHING; }

    public boolean isSiphoning() { return this.f_19804_.m_135370_(SIPHONING); }

    public boolean isSummoning() { return this.f_19804_.m_135370_(SUMMONING); }

    /**
     * The timer counts down in the tick; a value of 0 or below ends the summoning on the next tick
     * unless a player is within 12 blocks.
     */
    public void startSummoning(int ticks) {
        summoningTimer = ticks;
        this.f_19804_.m_135381_(SUMMONING, true);
    }

    /**
     * A positive value pauses land pursuit; the speed boost follows when the countdown reaches
     * zero in the tick.
     */
    public void setRestTicks(int ticks) { this.restTicks = ticks; }

    @Override
    protected boolean canSetNight() {
        return !isSummoning();
    }
}
