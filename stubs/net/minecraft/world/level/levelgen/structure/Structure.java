// Stand-in for the host class net.minecraft.world.level.levelgen.structure.Structure: written from this mod's calls.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
    private final String name;

    public Structure(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Structure{" + name + "}";
    }
}
