// Stand-in for the host class net.minecraft.world.item.ItemCooldowns: written from this mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

// Per-item cooldowns counted in the owner's ticks.
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) {
        return getRemaining(item) > 0;
    }

    public int getRemaining(Item item) {
        Integer end = endTicks.get(item);
        return end == null ? 0 : Math.max(0, end - tickCount);
    }

    public void m_41524_(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
