// Stand-in for the host class net.minecraft.world.entity.player.Inventory: written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// The player's 36 main slots (0-8 the hotbar) and the selected hotbar slot.
public class Inventory {
    public static final int SIZE = 36;
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(SIZE, ItemStack.f_41583_));
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    // Adds the stack to matching stacks first, then to empty slots; true if all of it fit.
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack slot : f_35974_) {
            // Matching here uses the item alone and goes in slot order, unlike Minecraft, which
            // also needs equal tags and tries the selected hotbar slot and the offhand first.
            if (!slot.m_41619_() && slot.m_41720_() == stack.m_41720_()) {
                int moved = Math.min(stack.m_41613_(), slot.m_41741_() - slot.m_41613_());
                if (moved > 0) {
                    slot.m_41764_(slot.m_41613_() + moved);
                    stack.m_41764_(stack.m_41613_() - moved);
                }
                if (stack.m_41619_()) return true;
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(stack.m_41613_(), stack.m_41741_());
                f_35974_.set(i, new ItemStack(stack.m_41720_(), moved));
                stack.m_41764_(stack.m_41613_() - moved);
            }
        }
        return stack.m_41619_();
    }

    public void m_6211_() {
        Collections.fill(f_35974_, ItemStack.f_41583_);
    }

    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < SIZE; i++) {
            ItemStack stack = f_35974_.get(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Slot", i);
            // This stub writes a numeric item id and int Slot and Count, unlike Minecraft, which
            // saves the item's registry name under id and Slot and Count as bytes.
            tag.m_128405_("Item", stack.m_41720_().getId());
            tag.m_128405_("Count", stack.m_41613_());
            list.add(tag);
        }
        return list;
    }

    public void m_36035_(ListTag list) {
        m_6211_();
        for (Tag element : list) {
            if (!(element instanceof CompoundTag tag)) continue;
            int slot = tag.m_128451_("Slot");
            Item item = Item.byId(tag.m_128451_("Item"));
            if (slot >= 0 && slot < SIZE && item != null) {
                f_35974_.set(slot, new ItemStack(item, tag.m_128451_("Count")));
            }
        }
    }
}
