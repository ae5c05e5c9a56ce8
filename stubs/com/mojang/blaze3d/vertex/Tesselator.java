// Stand-in for the host class com.mojang.blaze3d.vertex.Tesselator: written from this mod's calls.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();
    private long drawnVertices;

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    // Ends the batch: its vertices count as drawn (nothing is shown).
    public void m_85914_() {
        drawnVertices += builder.end();
    }

    public long drawnVertices() {
        return drawnVertices;
    }
}
