// Stand-in for the host class com.mojang.blaze3d.vertex.BufferBuilder: written from this mod's calls.
package com.mojang.blaze3d.vertex;

// Counts the vertices given since begin; keeps nothing else.
public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private int vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        vertices = 0;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices++;
    }

    // Ends the batch and gives the number of vertices it held.
    int end() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return vertices;
    }
}
