/*
 * Declares fourteen items on a deferred register: nine block items wrapping ModBlocks entries,
 * three custom item classes, and two plain Item instances. Each block-item supplier calls a
 * ModBlocks RegistryObject's get(), so the blocks must already be registered when these suppliers
 * run. Forge registers blocks ahead of items, which keeps that order once both registers are
 * attached to the event bus. These are the same fourteen entries the creative tab lists.
 */
package net.mivaza;

import net.mivaza.item.GriefedMusicDiscItem;
import net.mivaza.item.HeartItem;
import net.mivaza.item.MineshaftTorchItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "mivaza");

    /**
     * The path blankstarebody has no underscore even though the field names do. Worlds and recipes
     * refer to mivaza:blankstarebody, so changing the path orphans existing stacks.
     */
    public static final RegistryObject<Item> BLANKSTARE_BODY = ITEMS.register("blankstarebody",
            () -> new BlockItem(ModBlocks.BLANKSTARE_BODY.get(), new Item.Properties()));

    public static final RegistryObject<Item> CRAFTER_BODY = ITEMS.register("crafterbody",
            () -> new BlockItem(ModBlocks.CRAFTER_BODY.get(), new Item.Properties()));

    /**
     * Also supplies the creative tab's icon, so renaming or removing this entry breaks that tab's
     * icon supplier as well as its contents.
     */
    public static final RegistryObject<Item> PROGENITOR_MARK = ITEMS.register("progenitor_mark",
            () -> new BlockItem(ModBlocks.PROGENITOR_MARK.get(), new Item.Properties()));

    /**
     * Like the three entries above, passes plain Properties with no m_41487_ call. The head, table
     * and furnace entries below pass 64 to it.
     */
    public static final RegistryObject<Item> TELEPORT_BLOCK = ITEMS.register("teleport_block",
            () -> new BlockItem(ModBlocks.TELEPORT_BLOCK.get(), new Item.Properties()));

    // Mineshaft Torch
    public static final RegistryObject<Item> MINESHAFT_TORCH = ITEMS.register("mineshaft_torch",
            () -> new MineshaftTorchItem(new Item.Properties().m_41487_(1)));

    // Griefed Music Disc
    public static final RegistryObject<Item> GRIEFED_MUSIC_DISC = ITEMS.register("griefed_music_disc",
            () -> new GriefedMusicDiscItem(15, new Item.Properties().m_41487_(1)));

    // Block items
    public static final RegistryObject<Item> BLANKSTARE_HEAD = ITEMS.register("blankstare_head",
            () -> new BlockItem(ModBlocks.BLANKSTARE_HEAD.get(), new Item.Properties().m_41487_(64)));

    /**
     * Same form as BLANKSTARE_HEAD, wrapping ModBlocks.CRAFTER_HEAD. Its path crafter_head keeps
     * the underscore that crafterbody lacks.
     */
    public static final RegistryObject<Item> CRAFTER_HEAD = ITEMS.register("crafter_head",
            () -> new BlockItem(ModBlocks.CRAFTER_HEAD.get(), new Item.Properties().m_41487_(64)));

    /**
     * Passes plain Properties like the body blocks rather than following the m_41487_ pattern of
     * its neighbours.
     */
    public static final RegistryObject<Item> PLAYER_STATUE = ITEMS.register("player_statue",
            () -> new BlockItem(ModBlocks.PLAYER_STATUE.get(), new Item.Properties()));

    public static final RegistryObject<Item> CRAFTER_TABLE = ITEMS.register("crafter_table",
            () -> new BlockItem(ModBlocks.CRAFTER_TABLE.get(), new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> CRAFTER_FURNACE = ITEMS.register("crafter_furnace",
            () -> new BlockItem(ModBlocks.CRAFTER_FURNACE.get(), new Item.Properties().m_41487_(64)));

    // Upgrade items
    public static final RegistryObject<Item> HEART = ITEMS.register("heart",
            () -> new HeartItem(new Item.Properties().m_41487_(1)));

    // Materials
    public static final RegistryObject<Item> RUBY = ITEMS.register("ruby",
            () -> new Item(new Item.Properties()));

    /**
     * A plain Item with default Properties and no block, like RUBY, so its behaviour is only that
     * of the base Item class.
     */
    public static final RegistryObject<Item> BLANKSTARE_FACE = ITEMS.register("blankstare_face",
            () -> new Item(new Item.Properties()));

    /**
     * Must run on the mod event bus alongside the ModBlocks register, since every BlockItem
     * supplier here dereferences a block.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
