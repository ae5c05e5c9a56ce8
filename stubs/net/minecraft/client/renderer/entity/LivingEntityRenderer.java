// Stand-in for the host class net.minecraft.client.renderer.entity.LivingEntityRenderer: written from this mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

// Poses the model for the entity and hands it a buffer of the render type; nothing is drawn.
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected M f_115290_;

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        m_7546_(entity, poseStack, partialTick);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        float age = entity.f_19797_ + partialTick;
        float speed = entity.f_267362_.speed();
        // Minecraft reads the limb swing from the walk animation's position; this stub uses age
        // times speed.
        f_115290_.m_6973_(entity, age * speed, Math.min(speed, 1.0F), age,
                entity.f_20885_ - entity.f_20883_, entity.m_146909_());
        boolean visible = !entity.m_20145_();
        RenderType type = m_7225_(entity, visible, false, false);
        if (type != null) {
            f_115290_.m_7695_(poseStack, buffers.getBuffer(type), packedLight, 0, 1.0F, 1.0F, 1.0F, 1.0F);
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
    }

    /**
     * Ignores translucent and glowing, which in Minecraft give a hidden body a translucent or
     * outline type.
     */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        return bodyVisible ? RenderType.m_110452_(m_5478_(entity)) : null;
    }
}
