// Stand-in for the host class net.minecraft.world.entity.LivingEntity: written from this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Attributes are base values only, so modifiers change nothing. Hurt and death post Forge's events
 * and play sounds. On the server, a non-player is removed 20 ticks after its health reaches zero,
 * unlike Minecraft's, which does much more on death.
 */
public abstract class LivingEntity extends Entity {
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public int f_20916_;
    public int f_20917_;
    public float f_20900_;
    public float f_20902_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    private final AttributeSupplier attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health;
    private boolean dead;
    private int deathTime;
    private float speed;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) supplier = defaultAttributes().m_22265_();
        this.attributes = supplier;
        this.health = m_21233_();
    }

    // Attributes used when none were registered for this entity's type.
    protected AttributeSupplier.Builder defaultAttributes() {
        return Mob.m_21552_();
    }

    // --- attributes and health ---

    public double m_21133_(Attribute attribute) {
        return attributes.getBaseValue(attribute);
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
        if (this.health > 0) {
            dead = false;
            deathTime = 0;
        }
    }

    public void m_5634_(float amount) {
        if (health > 0) m_21153_(health + amount);
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    public void m_7910_(float speed) {
        this.speed = speed;
    }

    /**
     * Replaces any effect of the same kind outright, while Minecraft's keeps the stronger or
     * longer one.
     */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.removeIf(e -> e.getEffect() == effect.getEffect());
        effects.add(effect);
        return true;
    }

    // The effect of this kind the entity has, or null.
    public MobEffectInstance getEffect(net.minecraft.world.effect.MobEffect effect) {
        for (MobEffectInstance e : effects) {
            if (e.getEffect() == effect) return e;
        }
        return null;
    }

    // --- tick ---

    @Override
    public void m_8119_() {
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        double x0 = m_20185_(), z0 = m_20189_();
        super.m_8119_();
        // The walk animation runs as fast as the entity moved sideways this tick (at most 1).
        f_267362_.m_267771_((float) Math.min(1.0, Math.hypot(m_20185_() - x0, m_20189_() - z0)));
        if (health <= 0 && !(this instanceof Player)) {
            deathTime++;
            if (deathTime >= 20 && !m_9236_().f_46443_) m_146870_();
        }
    }

    @Override
    protected boolean canMove() {
        return m_21515_();
    }

    public boolean m_21515_() {
        return !m_9236_().f_46443_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        f_20885_ = yHeadRot;
    }

    // --- damage ---

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The event's amount comes straight off health. Minecraft's also ignores hits during
        // invulnerability ticks and reduces damage for armor, effects and blocking.
        if (m_9236_().f_46443_ || m_213877_() || isInvulnerableFlag() || health <= 0) return false;
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        m_6053_(0.0F);
        m_6677_(source);
        m_21153_(health - event.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    public void m_6053_(float yaw) {
        f_20917_ = 10;
        f_20916_ = 10;
    }

    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    protected SoundEvent m_5592_() {
        return null;
    }

    protected void m_6677_(DamageSource source) {
        SoundEvent sound = m_7975_(source);
        if (sound != null) m_9236_().m_5594_(null, m_20183_(), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /**
     * Only marks the entity dead and plays the death sound, while Minecraft's also drops loot and
     * credits the killer.
     */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        SoundEvent sound = m_5592_();
        if (sound != null) m_9236_().m_5594_(null, m_20183_(), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0) return;
        f_19812_ = true;
        Vec3 motion = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_,
                m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    public void m_6674_(InteractionHand hand) {
    }

    public boolean m_21254_() {
        return false;
    }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_();
        Vec3 to = other.m_146892_();
        if (from.m_82557_(to) > 128.0 * 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .m_6662_() == HitResult.Type.MISS;
    }

    // --- equipment ---

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
            armor.add(m_6844_(slot));
        }
        return armor;
    }

    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_6844_(EquipmentSlot.OFFHAND);
    }

    public boolean m_6162_() {
        return false;
    }

    // --- sleeping ---

    public boolean m_5803_() {
        return sleepingPos != null;
    }

    public Optional<BlockPos> m_21257_() {
        return Optional.ofNullable(sleepingPos);
    }

    protected void setSleepingPos(BlockPos pos) {
        this.sleepingPos = pos;
    }

    public void m_5796_() {
        this.sleepingPos = null;
    }
}
