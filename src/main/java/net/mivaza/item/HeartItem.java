/*
 * Defines an item that reports the world's global rage as a tinted action-bar message and then
 * puts itself on a short cooldown. It reads the value through BlankStareBaseEntity.getGlobalRage,
 * and the item stack is never consumed.
 */
package net.mivaza.item;

import net.mivaza.entity.BlankStareBaseEntity;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class HeartItem extends Item {
    public HeartItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand usedHand) {
        if (!level.f_46443_) {
            int rage = BlankStareBaseEntity.getGlobalRage(level);
            Component message;
            if (rage == 0) {
                message = Component.m_237113_("§8It feels empty...");
            } else if (rage <= 25) {
                message = Component.m_237113_("§7It's alive?");
            } else if (rage <= 50) {
                message = Component.m_237113_("§fIt pulses with relentless purpose.");
            } else if (rage <= 75) {
                message = Component.m_237113_("§cI feel the wrath.");
            } else if (rage < 100) {
                message = Component.m_237113_("§4Something is wrong...");
            } else {
                message = Component.m_237113_("§0The End.");
            }

            // Passing true shows the text above the hotbar.
            player.m_5661_(message, true);
            
            // Add a small cooldown
            player.m_36335_().m_41524_(this, 20);
        }

        return InteractionResultHolder.m_19092_(player.m_21120_(usedHand), level.f_46443_);
    }
}
