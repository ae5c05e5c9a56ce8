// Stand-in for the host class net.minecraft.world.level.LevelReader: written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    BlockPos m_5452_(Heightmap.Types type, BlockPos pos);

    boolean m_45527_(BlockPos pos);

    int m_45524_(BlockPos pos, int skyDarken);
}
