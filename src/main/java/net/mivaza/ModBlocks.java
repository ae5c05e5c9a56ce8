/*
 * Declares the mod's blocks as deferred registrations. Each static field hands an id and a
 * supplier to BLOCKS, and register attaches BLOCKS to an event bus so the suppliers run when the
 * block registry is built. Every entry starts from the same base property chain. crafter_body and
 * teleport_block extend that chain, while crafter_table and crafter_furnace are anonymous Block
 * subclasses that add a state property and set it on placement.
 */
package net.mivaza;

import net.mivaza.block.BlankstareBodyBlock;
import net.mivaza.block.CrafterBodyBlock;
import net.mivaza.block.HeadBlock;
import net.mivaza.block.PlayerStatueBlock;
import net.mivaza.block.ProgenitorMarkBlock;
import net.mivaza.block.TeleportBlock;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * All entries below are registered under the "mivaza" namespace; each string passed to
     * register is the block's id within it.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "mivaza");

    /**
     * Every entry copies Blocks.f_50069_'s properties and then applies m_60955_ and
     * m_60978_(0.5f). The lambda is only a supplier, so the block object is not built here but
     * when the registry asks for it.
     */
    public static final RegistryObject<Block> BLANKSTARE_BODY =
            BLOCKS.register("blankstarebody", () -> new BlankstareBodyBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ));
    /**
     * Same base chain as the other entries, with m_60918_ added to give this block
     * SoundType.f_56752_.
     */
    public static final RegistryObject<Block> CRAFTER_BODY =
            BLOCKS.register("crafterbody", () -> new CrafterBodyBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
                            .m_60918_(SoundType.f_56752_)
            ));

    public static final RegistryObject<Block> PROGENITOR_MARK =
            BLOCKS.register("progenitor_mark", () -> new ProgenitorMarkBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ));

    /**
     * The function passed to m_60953_ ignores the state it receives and returns 15 for each one.
     */
    public static final RegistryObject<Block> TELEPORT_BLOCK =
            BLOCKS.register("teleport_block", () -> new TeleportBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
                            .m_60953_(state -> 15)
            ));

    /**
     * HeadBlock is registered here and again as crafter_head; each supplier builds its own
     * instance, so the two ids map to two distinct block objects.
     */
    public static final RegistryObject<Block> BLANKSTARE_HEAD =
            BLOCKS.register("blankstare_head", () -> new HeadBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ));

    public static final RegistryObject<Block> PLAYER_STATUE =
            BLOCKS.register("player_statue", () -> new PlayerStatueBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ));

    public static final RegistryObject<Block> CRAFTER_HEAD =
            BLOCKS.register("crafter_head", () -> new HeadBlock(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ));

    /**
     * An anonymous Block subclass with one state property; crafter_furnace repeats the same two
     * overrides under its own id.
     */
    public static final RegistryObject<Block> CRAFTER_TABLE =
            BLOCKS.register("crafter_table", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ) {
                @Override
                protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                    // Declares BlockStateProperties.f_61374_ on this block; m_5573_ below sets
                    // this same property, so both overrides must name the same one.
                    builder.m_61104_(BlockStateProperties.f_61374_);
                }

                @Override
                public BlockState m_5573_(BlockPlaceContext context) {
                    // Starts from the default state and replaces only f_61374_, using the value
                    // m_8125_().m_122424_() derives from the placement context.
                    return this.m_49966_().m_61124_(BlockStateProperties.f_61374_, context.m_8125_().m_122424_());
                }
            });
    public static final RegistryObject<Block> CRAFTER_FURNACE =
            BLOCKS.register("crafter_furnace", () -> new Block(
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50069_)
                            .m_60955_()
                            .m_60978_(0.5f)
            ) {
                @Override
                protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
                    builder.m_61104_(BlockStateProperties.f_61374_);
                }

                @Override
                public BlockState m_5573_(BlockPlaceContext context) {
                    // Same placement rule as crafter_table: the default state with f_61374_ taken
                    // from the context.
                    return this.m_49966_().m_61124_(BlockStateProperties.f_61374_, context.m_8125_().m_122424_());
                }
            });

    /**
     * Must be called with the mod event bus during setup. DeferredRegister then runs the suppliers
     * above when the block registry event fires, and the RegistryObject fields resolve only after
     * that.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
