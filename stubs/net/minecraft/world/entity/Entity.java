// Stand-in for the host class net.minecraft.world.entity.Entity: written from this mod's calls.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps position, rotation, motion and flags in plain fields. Minecraft's own Entity tick does not
 * move the entity. Here every tick moves it by its motion, then adds gravity and drag. Blocks stop
 * only a downward fall, checked in one column, and nothing stops sideways motion.
 */
public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final double GRAVITY = 0.08;

    private final EntityType<?> type;
    private Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public boolean f_19794_;
    public boolean f_19812_;
    public float f_19859_;
    public float f_19860_;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = new Vec3(0, 0, 0);
    private boolean onGround;
    private boolean noGravity;
    private boolean invisible;
    private boolean invulnerable;
    private boolean removed;
    private boolean swimming;
    private boolean sprinting;
    private Component customName;
    private boolean customNameVisible;
    private int airSupply = 300;
    private float maxUpStep = 0.6F;
    private double walked;
    private final CompoundTag persistentData = new CompoundTag();
    
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    protected void m_8097_() {
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    // --- level membership (Forge names) ---

    public void setLevel(Level level) {
        this.level = level;
    }

    public void onAddedToWorld() {
    }

    public void onRemovedFromWorld() {
    }

    // Forge's data of the entity that the game saves with it.
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Level m_9236_() {
        return level;
    }

    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel serverLevel ? serverLevel.m_7654_() : null;
    }

    public void m_146870_() {
        if (removed) return;
        removed = true;
        onRemovedFromWorld();
        if (level != null) level.removeEntityQuietly(this);
    }

    public boolean m_213877_() {
        return removed;
    }

    public boolean m_6084_() {
        return !removed;
    }

    // --- tick and motion ---

    public void m_8119_() {
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (canMove()) moveByMotion();
    }

    // Whether this tick moves the entity by its motion (Mob: not with NoAI).
    protected boolean canMove() {
        return true;
    }

    // Moves by the motion vector, stops a fall on a solid block, then adds gravity and drag.
    protected void moveByMotion() {
        double nx = x + motion.f_82479_, ny = y + motion.f_82480_, nz = z + motion.f_82481_;
        double my = motion.f_82480_;
        boolean landed = false;
        if (!f_19794_ && my < 0) {
            int bx = (int) Math.floor(nx), bz = (int) Math.floor(nz);
            for (int by = (int) Math.floor(y) - 1; by + 1 >= ny; by--) {
                if (isSolid(new BlockPos(bx, by, bz))) {
                    ny = by + 1;
                    landed = true;
                    my = 0;
                    break;
                }
            }
        }
        double dx = nx - x, dz = nz - z;
        m_6034_(nx, ny, nz);
        double top = Math.floor(ny + 1.0E-4);
        onGround = landed || (!f_19794_ && Math.abs(ny - top) < 1.0E-4
                && isSolid(new BlockPos((int) Math.floor(nx), (int) top - 1, (int) Math.floor(nz))));
        if (onGround && (dx != 0 || dz != 0)) {
            walked += Math.sqrt(dx * dx + dz * dz);
            if (walked >= 1.0) {
                walked = 0;
                BlockPos below = m_20183_().m_7495_();
                BlockState state = level.m_8055_(below);
                if (!state.m_60795_()) m_7355_(below, state);
            }
        }
        if (!noGravity) my -= GRAVITY;
        double drag = onGround ? 0.546 : 0.91;
        motion = new Vec3(motion.f_82479_ * drag, my * 0.98, motion.f_82481_ * drag);
    }

    private boolean isSolid(BlockPos pos) {
        return level != null && level.m_8055_(pos).m_280296_();
    }

    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    public boolean m_20096_() {
        return onGround;
    }

    /**
     * Looks only at the fluid in the block at the entity's position, while Minecraft's reads a
     * flag that its tick sets from fluid heights.
     */
    public boolean m_20069_() {
        return level != null && level.m_6425_(m_20183_()).m_192917_(Fluids.f_76193_);
    }

    // --- position and rotation ---

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    protected float eyeHeight() {
        return m_20206_() * 0.85F;
    }

    public double m_20188_() {
        return y + eyeHeight();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public int m_146903_() {
        return (int) Math.floor(x);
    }

    public int m_146904_() {
        return (int) Math.floor(y);
    }

    public int m_146907_() {
        return (int) Math.floor(z);
    }

    public float m_20205_() {
        return type.getWidth();
    }

    public float m_20206_() {
        return type.getHeight();
    }

    public AABB m_20191_() {
        double w = m_20205_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    public void m_5616_(float yHeadRot) {
    }

    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        m_5616_(yRot);
        f_19860_ = xRot;
        f_19859_ = yRot;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    public void m_20334_(double x, double y, double z) {
        this.motion = new Vec3(x, y, z);
    }

    public void m_5997_(double x, double y, double z) {
        m_20334_(motion.f_82479_ + x, motion.f_82480_ + y, motion.f_82481_ + z);
        f_19812_ = true;
    }

    /**
     * Pushes only this entity, at a fixed strength. Minecraft's also pushes the other entity and
     * weakens the push as the entities get farther apart.
     */
    public void m_7334_(Entity other) {
        double dx = x - other.x, dz = z - other.z;
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) m_5997_(dx / d * 0.05, 0, dz / d * 0.05);
    }

    // --- distances ---

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return distSqr(other.x, other.y, other.z);
    }

    public double m_20238_(Vec3 pos) {
        return distSqr(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    private double distSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // --- identity and flags ---

    public UUID m_20148_() {
        return uuid;
    }

    public int m_19879_() {
        return id;
    }

    public Component m_7755_() {
        return customName != null ? customName : Component.m_237113_(type.toString());
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean m_6052_() {
        return customNameVisible && customName != null;
    }

    public void m_213846_(Component message) {
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void m_20282_(boolean swimming) {
        this.swimming = swimming;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public int m_20146_() {
        return airSupply;
    }

    public void m_20301_(int air) {
        this.airSupply = air;
    }

    public void m_274367_(float step) {
        this.maxUpStep = step;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    // --- physics and interaction flags ---

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    public boolean m_6063_() {
        return true;
    }

    /**
     * Never mounts anything, while Minecraft's can start riding the vehicle and return true.
     */
    public boolean m_7998_(Entity vehicle, boolean force) {
        return false;
    }

    /**
     * Gives true for any entity that is present and not invulnerable. Minecraft's base Entity
     * always returns false here.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        return !invulnerable && !removed;
    }

    // The invulnerable flag as set by m_20331_.
    protected boolean isInvulnerableFlag() {
        return invulnerable;
    }

    // --- save / load ---

    public void m_7380_(CompoundTag tag) {
    }

    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", " + x + ", " + y + ", " + z + "]";
    }
}
