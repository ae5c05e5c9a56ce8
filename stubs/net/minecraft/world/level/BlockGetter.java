// Stand-in for the host class net.minecraft.world.level.BlockGetter: written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);

    BlockEntity m_7702_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    // Walks the ray block by block and stops at the first block shape (collision or outline) it enters.
    default BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.f_82479_ - from.f_82479_;
        double dy = to.f_82480_ - from.f_82480_;
        double dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_);
        int y = (int) Math.floor(from.f_82480_);
        int z = (int) Math.floor(from.f_82481_);
        int stepX = (int) Math.signum(dx);
        int stepY = (int) Math.signum(dy);
        int stepZ = (int) Math.signum(dz);
        double tMaxX = boundary(from.f_82479_, x, dx);
        double tMaxY = boundary(from.f_82480_, y, dy);
        double tMaxZ = boundary(from.f_82481_, z, dz);
        double tDeltaX = dx == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dx);
        double tDeltaY = dy == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dy);
        double tDeltaZ = dz == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(dz);
        // A ray whose two ends are the same point still tests its start block here and can give an
        // inside hit, whereas the game returns a miss for it at once.
        while (true) {
            BlockHitResult hit = clipBlock(context, new BlockPos(x, y, z), from, dx, dy, dz);
            if (hit != null) {
                return hit;
            }
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                if (tMaxX > 1) {
                    break;
                }
                x += stepX;
                tMaxX += tDeltaX;
            } else if (tMaxY <= tMaxZ) {
                if (tMaxY > 1) {
                    break;
                }
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1) {
                    break;
                }
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
        }
        Direction facing = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz)
                ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP)
                : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.miss(to, facing, BlockPos.m_274446_(to));
    }

    private static double boundary(double start, int cell, double d) {
        if (d > 0) {
            return (cell + 1 - start) / d;
        }
        if (d < 0) {
            return (start - cell) / -d;
        }
        return Double.POSITIVE_INFINITY;
    }

    private BlockHitResult clipBlock(ClipContext context, BlockPos pos, Vec3 from, double dx, double dy, double dz) {
        BlockState state = m_8055_(pos);
        // Shapes are taken without the context's entity, unlike the game, which passes that
        // entity's collision context so entity-dependent shapes such as scaffolding can differ; no
        // interaction shape is tested either.
        VoxelShape shape = context.getBlock() == ClipContext.Block.COLLIDER
                ? state.m_60812_(this, pos)
                : state.m_60734_().m_5940_(state, this, pos, CollisionContext.empty());
        double best = Double.POSITIVE_INFINITY;
        Direction bestFace = null;
        boolean inside = false;
        for (AABB box : shape.toAabbs()) {
            double[] min = {box.f_82288_ + pos.m_123341_(), box.f_82289_ + pos.m_123342_(), box.f_82290_ + pos.m_123343_()};
            double[] max = {box.f_82291_ + pos.m_123341_(), box.f_82292_ + pos.m_123342_(), box.f_82293_ + pos.m_123343_()};
            double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
            double[] dir = {dx, dy, dz};
            double enter = 0;
            double exit = 1;
            int enterAxis = -1;
            boolean miss = false;
            for (int axis = 0; axis < 3 && !miss; axis++) {
                if (dir[axis] == 0) {
                    miss = start[axis] < min[axis] || start[axis] > max[axis];
                    continue;
                }
                double t1 = (min[axis] - start[axis]) / dir[axis];
                double t2 = (max[axis] - start[axis]) / dir[axis];
                double near = Math.min(t1, t2);
                double far = Math.max(t1, t2);
                if (near > enter) {
                    enter = near;
                    enterAxis = axis;
                }
                exit = Math.min(exit, far);
                miss = enter > exit;
            }
            if (miss || enter >= best) {
                continue;
            }
            best = enter;
            inside = enterAxis < 0;
            bestFace = switch (enterAxis) {
                case 0 -> dx > 0 ? Direction.WEST : Direction.EAST;
                case 1 -> dy > 0 ? Direction.DOWN : Direction.UP;
                case 2 -> dz > 0 ? Direction.NORTH : Direction.SOUTH;
                default -> Direction.UP;
            };
        }
        if (bestFace == null) {
            return null;
        }
        Vec3 at = new Vec3(from.f_82479_ + dx * best, from.f_82480_ + dy * best, from.f_82481_ + dz * best);
        return new BlockHitResult(at, bestFace, pos, inside);
    }
}
