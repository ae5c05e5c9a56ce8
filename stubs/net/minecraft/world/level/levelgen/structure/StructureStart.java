// Stand-in for the host class net.minecraft.world.level.levelgen.structure.StructureStart: written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

public class StructureStart {
    private final Structure structure;

    public StructureStart(Structure structure) {
        this.structure = structure;
    }

    public boolean m_73603_() {
        return structure != null;
    }
}
