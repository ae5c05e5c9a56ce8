// Stand-in for the host class net.minecraft.world.entity.Mob: written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_;
    protected final GoalSelector f_21346_;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22268_(Attributes.f_22277_, 16.0);
    }

    // The generic mob spawn check: a solid block below the position.
    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        if (spawnType == MobSpawnType.SPAWNER) return true;
        return !(level instanceof Level l) || l.m_8055_(pos.m_7495_()).m_280296_();
    }

    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_ && !noAi) {
            f_21346_.tick();
            f_21345_.tick();
        }
        super.m_8119_();
    }

    @Override
    public boolean m_21515_() {
        return super.m_21515_() && !noAi;
    }

    public LivingEntity m_5448_() {
        return target;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public boolean m_7327_(Entity target) {
        // Damage here is only the attack-damage attribute in a mob damage source, unlike
        // Minecraft, where the hit also adds enchantment bonus damage, knockback and fire aspect.
        float damage = (float) m_21133_(Attributes.f_22281_);
        return target.m_6469_(m_9236_().m_269111_().m_269333_(this), damage);
    }

    public void m_21530_() {
        this.persistenceRequired = true;
    }

    public boolean m_21532_() {
        return persistenceRequired;
    }

    public boolean m_21525_() {
        return noAi;
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    /**
     * Empty in this stub, unlike Minecraft, which despawns the mob here when no player is near and
     * persistence is not required.
     */
    public void m_6043_() {
    }

    @Override
    public boolean m_6094_() {
        return m_6084_();
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }
}
