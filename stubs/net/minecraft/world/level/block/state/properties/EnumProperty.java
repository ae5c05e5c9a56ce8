// Stand-in for the host class net.minecraft.world.level.block.state.properties.EnumProperty: written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name, List<T> values) {
        super(name, values);
    }
}
