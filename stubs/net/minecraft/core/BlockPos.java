// Stand-in for the host class net.minecraft.core.BlockPos: written from this mod's calls.
package net.minecraft.core;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_274446_(Vec3 pos) {
        return m_274561_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    // Every position of the box from min to max corner, both included.
    public static Iterable<BlockPos> m_121940_(BlockPos from, BlockPos to) {
        // Builds fresh positions eagerly; Minecraft's iterable yields one MutableBlockPos reused
        // each step, so callers must copy with m_7949_ before keeping one.
        List<BlockPos> list = new ArrayList<>();
        for (int bx = Math.min(from.x, to.x); bx <= Math.max(from.x, to.x); bx++) {
            for (int by = Math.min(from.y, to.y); by <= Math.max(from.y, to.y); by++) {
                for (int bz = Math.min(from.z, to.z); bz <= Math.max(from.z, to.z); bz++) {
                    list.add(new BlockPos(bx, by, bz));
                }
            }
        }
        return list;
    }

    public static Stream<BlockPos> m_121921_(AABB box) {
        // Minecraft's stream likewise reuses one mutable position; here each is new.
        List<BlockPos> list = new ArrayList<>();
        m_121940_(m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), m_274561_(box.f_82291_, box.f_82292_, box.f_82293_)).forEach(list::add);
        return list.stream();
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    public BlockPos m_7495_() {
        return m_6625_(1);
    }

    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    public BlockPos m_122024_() {
        return m_121945_(Direction.WEST);
    }

    public BlockPos m_122029_() {
        return m_121945_(Direction.EAST);
    }

    public BlockPos m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            x += dx;
            y += dy;
            z += dz;
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }
    }
}
