// Stand-in for the host class net.minecraft.world.item.Items: written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    // rotten flesh
    public static final Item f_42583_ = new Item(new Item.Properties());
    // shield
    public static final Item f_42740_ = new Item(new Item.Properties().m_41487_(1));
    // The game's swords, in the item registry under their ids (a Blank Stare cools every registered sword down).
    public static final Item WOODEN_SWORD = sword("wooden_sword", Tiers.WOOD);
    public static final Item STONE_SWORD = sword("stone_sword", Tiers.STONE);
    public static final Item IRON_SWORD = sword("iron_sword", Tiers.IRON);
    public static final Item GOLDEN_SWORD = sword("golden_sword", Tiers.GOLD);
    public static final Item DIAMOND_SWORD = sword("diamond_sword", Tiers.DIAMOND);
    public static final Item NETHERITE_SWORD = sword("netherite_sword", Tiers.NETHERITE);

    private static Item sword(String id, Tier tier) {
        Item item = new SwordItem(tier, 3, -2.4F, new Item.Properties().m_41487_(1));
        ForgeRegistries.ITEMS.register(new ResourceLocation(id), item);
        return item;
    }
}
