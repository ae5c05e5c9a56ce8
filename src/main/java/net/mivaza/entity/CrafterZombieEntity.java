/*
 * A Zombie subclass whose m_21205_ always returns ItemStack.f_41583_ and whose m_6162_ always
 * returns false, whatever the base would give; everything else is inherited.
 */
package net.mivaza.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CrafterZombieEntity extends Zombie {
    public CrafterZombieEntity(EntityType<? extends Zombie> entityType, Level level) {
        super(entityType, level);
    }

    @Override public ItemStack m_21205_() { return ItemStack.f_41583_; }
    @Override public boolean m_6162_() { return false; }
}
