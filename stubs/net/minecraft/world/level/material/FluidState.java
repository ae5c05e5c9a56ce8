// Stand-in for the host class net.minecraft.world.level.material.FluidState: written from this mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

/**
 * Unlike the game's FluidState, which also has a fluid level, this stub holds only a fluid and a
 * source flag.
 */
public class FluidState {
    private final Fluid fluid;
    private final boolean source;

    public FluidState(Fluid fluid, boolean source) {
        this.fluid = fluid;
        this.source = source;
    }

    public boolean m_192917_(Fluid other) {
        return fluid == other;
    }

    public boolean m_76170_() {
        return source;
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.isIn(tag);
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }
}
