// Stand-in for the host class net.minecraft.world.level.block.Blocks: written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;

import java.util.HashMap;
import java.util.Map;

// The vanilla blocks this mod names, plus an oak log and oak leaves for the tree checks.
public class Blocks {
    private static final Map<String, Block> BY_NAME = new HashMap<>();

    /**
     * In the game many of these blocks carry several state properties (log axis, leaf distance,
     * fence sides, furnace facing, waterlogging and more); in this stub only rail, oak_sign, light
     * and red_bed add a property, one each, and every other block has a single state.
     */
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().air()));
    public static final Block f_50069_ = reg("stone", new Block(stone(1.5F)));
    public static final Block f_50440_ = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F).m_60918_(SoundType.GRASS)));
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.GRASS)));
    public static final Block f_50652_ = reg("cobblestone", new Block(stone(2.0F)));
    public static final Block f_50752_ = reg("bedrock", new Block(stone(-1.0F)));
    public static final Block f_49990_ = reg("water", new Block(Properties.m_284310_().liquid(Fluids.f_76193_).m_60978_(100.0F)));
    public static final Block f_49991_ = reg("lava", new Block(Properties.m_284310_().liquid(Fluids.f_76195_).m_60978_(100.0F).m_60953_(s -> 15)));
    /**
     * Sand, gravel, gold_block and rail keep the default stone sound here, where the game gives
     * each its own sound; sand and gravel also do not fall, being plain blocks.
     */
    public static final Block f_49992_ = reg("sand", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_49994_ = reg("gravel", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_50074_ = reg("gold_block", new Block(stone(3.0F)));
    public static final Block f_50078_ = reg("bookshelf", new Block(wood(1.5F)));
    public static final Block f_50080_ = reg("obsidian", new Block(stone(50.0F)));
    public static final Block f_50083_ = reg("fire", new Block(Properties.m_284310_().m_60910_().m_60953_(s -> 15)));
    public static final Block f_50091_ = reg("crafting_table", new Block(wood(2.5F)));
    public static final Block f_50094_ = reg("furnace", new Block(stone(3.5F)));
    public static final Block f_50095_ = reg("oak_sign", new StandingSignBlock(wood(1.0F).m_60910_()));
    public static final Block f_50126_ = reg("ice", new Block(Properties.m_284310_().m_60978_(0.5F).m_60918_(SoundType.f_56744_)));
    public static final Block f_50131_ = reg("jukebox", new JukeboxBlock(wood(2.0F)));
    public static final Block f_50132_ = reg("oak_fence", new Block(wood(2.0F)), BlockTags.f_13098_);
    public static final Block f_50134_ = reg("netherrack", new Block(Properties.m_284310_().m_60978_(0.4F).m_60918_(SoundType.f_56720_)));
    public static final Block f_50156_ = reg("rail", new Block(Properties.m_284310_().m_60910_().m_60978_(0.7F)) {
        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61403_);
        }
    });
    public static final Block f_50375_ = reg("barrier", new Block(stone(-1.0F).m_60955_()));
    public static final Block f_50705_ = reg("oak_planks", new Block(wood(2.0F)), BlockTags.f_13090_);
    public static final Block f_152480_ = reg("light", new LightBlock(Properties.m_284310_().m_60910_().m_60978_(-1.0F)));
    public static final Block f_49999_ = reg("oak_log", new Block(wood(2.0F)), BlockTags.f_13106_);
    public static final Block f_50050_ = reg("oak_leaves", new Block(Properties.m_284310_().m_60978_(0.2F).m_60955_().m_60918_(SoundType.GRASS)), BlockTags.f_13035_);
    // A bed to sleep in: the bed event reads its facing.
    public static final Block RED_BED = reg("red_bed", new Block(wood(0.2F).m_60955_()) {
        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
            builder.m_61104_(BlockStateProperties.f_61374_);
        }
    });

    private static Properties stone(float strength) {
        return Properties.m_284310_().m_60978_(strength).m_60918_(SoundType.f_56742_);
    }

    private static Properties wood(float strength) {
        return Properties.m_284310_().m_60978_(strength).m_60918_(SoundType.WOOD);
    }

    @SafeVarargs
    private static Block reg(String name, Block block, TagKey<Block>... tags) {
        BY_NAME.put("minecraft:" + name, block);
        return block.named(name, tags);
    }

    // The block with this id ("stone" or "minecraft:stone"), or null.
    public static Block byName(String id) {
        return BY_NAME.get(id.contains(":") ? id : "minecraft:" + id);
    }
}
