// Stand-in for the host class net.minecraft.client.renderer.ItemBlockRenderTypes: written from this mod's calls.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

// The chunk render layer of each block; solid unless set.
public class ItemBlockRenderTypes {
    private static final RenderType SOLID = new RenderType("solid");
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    public static void setRenderLayer(Block block, RenderType type) {
        LAYERS.put(block, type);
    }

    public static RenderType getRenderLayer(Block block) {
        return LAYERS.getOrDefault(block, SOLID);
    }
}
