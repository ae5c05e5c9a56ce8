// Stand-in for the host class net.minecraft.tags.BlockTags: written from this mod's calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

// Tags the mod's notes name carry that name; the others carry their field name.
public class BlockTags {
    public static final TagKey<Block> f_13035_ = tag("leaves");
    public static final TagKey<Block> f_13106_ = tag("logs");
    public static final TagKey<Block> f_13102_ = tag("trapdoors");
    public static final TagKey<Block> f_13055_ = tag("f_13055_");
    public static final TagKey<Block> f_13090_ = tag("f_13090_");
    public static final TagKey<Block> f_13095_ = tag("f_13095_");
    public static final TagKey<Block> f_13096_ = tag("f_13096_");
    public static final TagKey<Block> f_13097_ = tag("f_13097_");
    public static final TagKey<Block> f_13098_ = tag("f_13098_");
    public static final TagKey<Block> f_13100_ = tag("f_13100_");

    private static TagKey<Block> tag(String name) {
        return new TagKey<>(new ResourceLocation(name));
    }
}
