// Stand-in for the host class com.mojang.blaze3d.vertex.VertexConsumer: written from this mod's calls.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    void m_5752_();

    // The stand-in's drawing: a model part with cubes drawn at this pose and packed light.
    default void part(Matrix4f pose, int light) {
    }
}
