// Stand-in for the host class net.minecraft.world.level.block.state.properties.IntegerProperty: written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    /**
     * No bounds check here, while the game throws for a min below 0 or a max not above min.
     */
    public IntegerProperty(String name, int min, int max) {
        super(name, range(min, max));
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            list.add(i);
        }
        return list;
    }
}
