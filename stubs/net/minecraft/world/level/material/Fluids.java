// Stand-in for the host class net.minecraft.world.level.material.Fluids: written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

import java.util.Set;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", Set.of());
    public static final Fluid f_76193_ = new Fluid("water", Set.of(FluidTags.f_13131_));
    public static final Fluid f_76195_ = new Fluid("lava", Set.of());
}
