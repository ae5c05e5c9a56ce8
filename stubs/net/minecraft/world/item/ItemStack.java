// Stand-in for the host class net.minecraft.world.item.ItemStack: written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack f_41583_ = new ItemStack(AIR, 0);

    /**
     * A stack here holds only an item and a count; unlike the game's stack, it keeps no tag data
     * or damage value.
     */
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        Item asItem = item == null ? null : item.m_5456_();
        this.item = asItem == null ? AIR : asItem;
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? AIR : item;
    }

    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == AIR || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        if (this != f_41583_) this.count = count;
    }

    public int m_41741_() {
        return item.getMaxStackSize();
    }

    @Override
    public String toString() {
        return m_41613_() + " " + (m_41619_() ? "air" : item.toString());
    }
}
