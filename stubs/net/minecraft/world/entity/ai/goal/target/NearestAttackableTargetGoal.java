// Stand-in for the host class net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

// Picks the nearest living entity of the class within the mob's follow range and makes it the target.
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final boolean mustSee;
    private LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
    }

    private double range() {
        return mob.m_21133_(Attributes.f_22277_);
    }

    private boolean isValid(LivingEntity entity) {
        if (entity == mob || !entity.m_6084_()) return false;
        if (entity instanceof Player player && (player.m_5833_() || player.m_7500_())) return false;
        if (mob.m_20280_(entity) > range() * range()) return false;
        return !mustSee || mob.m_142582_(entity);
    }

    @Override
    public boolean canUse() {
        // This stub searches on every call and grows the box by the full range in all directions,
        // unlike Minecraft, which checks only at random intervals (one chance in ten per tick by
        // default) and grows the box by 4 blocks vertically.
        double range = range();
        target = null;
        double best = Double.MAX_VALUE;
        for (T entity : mob.m_9236_().m_45976_(targetType, mob.m_20191_().m_82400_(range))) {
            double dist = mob.m_20280_(entity);
            if (dist < best && isValid(entity)) {
                best = dist;
                target = entity;
            }
        }
        return target != null;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity current = mob.m_5448_();
        return current != null && isValid(current);
    }

    @Override
    public void start() {
        mob.m_6710_(target);
    }

    @Override
    public void stop() {
        mob.m_6710_(null);
    }
}
