// Stand-in for the host class net.minecraft.client.model.geom.builders.CubeListBuilder: written from this mod's calls.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

// Keeps the boxes added, each with the texture offset and mirror flag current when it was added.
public class CubeListBuilder {
    record Box(int u, int v, float x, float y, float z, float width, float height, float depth,
               CubeDeformation deformation, boolean mirror) {
    }

    private final List<Box> boxes = new ArrayList<>();
    private int u;
    private int v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        return m_171555_(true);
    }

    public CubeListBuilder m_171555_(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float width, float height, float depth,
                                     CubeDeformation deformation) {
        boxes.add(new Box(u, v, x, y, z, width, height, depth, deformation, mirror));
        return this;
    }

    List<Box> boxes() {
        return boxes;
    }
}
