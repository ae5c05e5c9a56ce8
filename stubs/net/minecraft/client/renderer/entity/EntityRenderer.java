// Stand-in for the host class net.minecraft.client.renderer.entity.EntityRenderer: written from this mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    // The base render only adds the name tag of an entity that shows its name.
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        if (entity.m_6052_()) {
            m_7649_(entity, entity.m_7755_(), poseStack, buffers, packedLight);
        }
    }

    protected void m_7649_(T entity, Component name, PoseStack poseStack, MultiBufferSource buffers,
                           int packedLight) {
    }
}
