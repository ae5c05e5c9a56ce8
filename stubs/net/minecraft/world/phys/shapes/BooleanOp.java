// Stand-in for the host class net.minecraft.world.phys.shapes.BooleanOp: written from this mod's calls.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82695_ = (a, b) -> a || b;

    boolean apply(boolean a, boolean b);
}
