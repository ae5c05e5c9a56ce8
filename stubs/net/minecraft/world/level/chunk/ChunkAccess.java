// Stand-in for the host class net.minecraft.world.level.chunk.ChunkAccess: written from this mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import java.util.HashMap;
import java.util.Map;

// A 16 x 16 column of a level; it only keeps the structure starts put in it.
public class ChunkAccess {
    private final int x;
    private final int z;
    private final Map<Structure, StructureStart> starts = new HashMap<>();

    public ChunkAccess(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public Map<Structure, StructureStart> m_6633_() {
        return starts;
    }
}
