/*
 * Draws the fog watcher with its own model and a fixed texture, with no shadow, four times larger
 * and at a fixed light level. m_7392_ scales inside its own push and pop and replaces the light
 * argument. Super then asks m_7225_ for the render type, which is built from the same texture.
 */
package net.mivaza.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mivaza.client.renderer.model.FogWatcherModel;
import net.mivaza.entity.FogWatcherEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FogWatcherRenderer
        extends MobRenderer<FogWatcherEntity, FogWatcherModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/fog_watcher.png");

    public FogWatcherRenderer(EntityRendererProvider.Context context) {
        super(context,
              new FogWatcherModel(context.m_174023_(FogWatcherModel.LAYER_LOCATION)),
              0.0f);
    }

    @Override
    public ResourceLocation m_5478_(FogWatcherEntity entity) {
        return TEXTURE;
    }

    @Override
    protected RenderType m_7225_(FogWatcherEntity entity,
                                  boolean bodyVisible, boolean translucent,
                                  boolean glowing) {
        // The visibility, translucency and glow flags are ignored, so the render type is the same
        // in every state.
        return RenderType.m_110452_(m_5478_(entity));
    }

    @Override
    public void m_7392_(FogWatcherEntity entity, float entityYaw, float partialTicks,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(4.0F, 4.0F, 4.0F);
        // 以最大亮度渲染，不受环境光照影响
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, 15728880);
        // Popped after super returns so the 4x scale is undone before the caller reuses its stack.
        poseStack.m_85849_();
    }
}
