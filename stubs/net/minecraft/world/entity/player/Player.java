// Stand-in for the host class net.minecraft.world.entity.player.Player: written from this mod's calls.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private ItemStack offhand = ItemStack.f_41583_;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return new AttributeSupplier.Builder()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22279_, 0.1)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22266_(Attributes.f_22284_);
    }

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    @Override
    public void m_8119_() {
        cooldowns.tick();
        super.m_8119_();
    }

    public boolean m_5833_() {
        return false;
    }

    public boolean m_7500_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_5833_() || m_7500_()) return false;
        return super.m_6469_(source, amount);
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Plays the sound at the player on a client level, unlike Minecraft's Player, which leaves
        // this empty for the client and server player classes to supply.
        if (m_9236_().f_46443_) {
            m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), sound, source, volume, pitch, false);
        }
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return offhand;
        return super.m_6844_(slot);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.f_35974_.set(inventory.f_35977_, stack);
        } else if (slot == EquipmentSlot.OFFHAND) {
            offhand = stack;
        } else {
            super.m_8061_(slot, stack);
        }
    }

    // A right-click with the item in hand: the item's use, unless the item is cooling down.
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || cooldowns.m_41519_(stack.m_41720_())) {
            return new InteractionResultHolder<>(stack, false);
        }
        return stack.m_41720_().m_7203_(m_9236_(), this, hand);
    }

    // A melee hit on the target: damage from this player, as much as its attack damage, with the item in hand.
    public boolean attack(Entity target) {
        // Plain attribute damage only, unlike Minecraft, whose attack also scales by attack
        // strength and applies critical hits, sweeping, enchantments and knockback.
        return target.m_6469_(m_9236_().m_269111_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }

    // Lies down in the bed at pos: there must be a bed there, and no PlayerSleepInBedEvent listener may refuse it.
    public boolean sleepInBed(BlockPos pos) {
        // Only a red bed counts in this stub, unlike Minecraft, where any bed block does.
        if (!m_9236_().m_8055_(pos).m_60713_(Blocks.RED_BED)) return false;
        PlayerSleepInBedEvent event = new PlayerSleepInBedEvent(this, pos);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getResultStatus() != null) return false;
        setSleepingPos(pos);
        return true;
    }

    public enum BedSleepingProblem {
        OTHER_PROBLEM
    }
}
