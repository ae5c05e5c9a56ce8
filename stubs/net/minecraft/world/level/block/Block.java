// Stand-in for the host class net.minecraft.world.level.block.Block: written from this mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATES = new ArrayList<>();
    private static final Map<BlockState, Integer> STATE_IDS = new IdentityHashMap<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private String name;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        defaultState = f_49792_.m_61090_();
        synchronized (STATES) {
            for (BlockState state : f_49792_.getPossibleStates()) {
                STATE_IDS.put(state, STATES.size());
                STATES.add(state);
            }
        }
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_();
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    protected final void m_49959_(BlockState state) {
        defaultState = state;
    }

    // A box in sixteenths of a block.
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    public static int m_49956_(BlockState state) {
        synchronized (STATES) {
            return state == null ? 0 : STATE_IDS.getOrDefault(state, 0);
        }
    }

    // Drops the stack as an item entity at the block's centre (server side only).
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.m_5776_()) {
            return;
        }
        // The game also skips empty stacks, obeys the block-drops game rule and adds a small
        // random offset; this stub spawns any stack at the exact centre.
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    @Override
    public Item m_5456_() {
        // Gives null until setItem is called, whereas the game's asItem gives the air item for a
        // block that has no item.
        return item;
    }

    // Called by the block's item when it is made, so asItem can give it back.
    public void setItem(Item item) {
        this.item = item;
    }

    public boolean isIn(TagKey<Block> tag) {
        return tags.contains(tag);
    }

    @SafeVarargs
    final Block named(String id, TagKey<Block>... tagKeys) {
        name = id;
        tags.addAll(List.of(tagKeys));
        return this;
    }

    @Override
    public String toString() {
        return name != null ? "Block{minecraft:" + name + "}" : "Block{" + getClass().getName() + "}";
    }
}
