// Stand-in for the host class net.minecraft.world.item.Items: written from this mod's calls.
package net.minecraft.world.item;

public class Items {
    // rotten flesh
    public static final Item f_42583_ = new Item(new Item.Properties());
    // shield
    public static final Item f_42740_ = new Item(new Item.Properties().m_41487_(1));
}
