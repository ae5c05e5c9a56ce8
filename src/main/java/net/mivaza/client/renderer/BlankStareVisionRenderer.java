/*
 * Draws the vision entity with the same BlankStareModel layer and blank_stare.png texture as the
 * main version. It is shown four times larger, casts a 0.3 shadow and never shows a name tag.
 */
package net.mivaza.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mivaza.client.renderer.model.BlankStareModel;
import net.mivaza.entity.BlankStareVisionEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Vision Blank Stare 实体渲染器。
 *
 * <p>使用与主版相同的 {@link BlankStareModel} 和 {@code blank_stare.png} 纹理，
 * 外观与主版一致。
 */
public class BlankStareVisionRenderer
        extends LivingEntityRenderer<BlankStareVisionEntity, BlankStareModel<BlankStareVisionEntity>> {

    /** 实体纹理——复用主版纹理 */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/blank_stare.png");

    /**
     * 构造渲染器。由 Minecraft 渲染框架在客户端初始化时自动调用。
     *
     * @param context 渲染器上下文，提供模型根图层
     */
    public BlankStareVisionRenderer(EntityRendererProvider.Context context) {
        // The model is baked from BlankStareModel.LAYER_LOCATION, so changing that layer changes
        // this entity and the other renderers here that share it.
        super(context,
              new BlankStareModel<>(context.m_174023_(BlankStareModel.LAYER_LOCATION)),
              0.3f);
    }

    /** 施加 4 倍全局放大 */
    @Override
    protected void m_7546_(BlankStareVisionEntity entity, PoseStack poseStack, float partialTicks) {
        // The scale is set before super is called, so any scaling the parent adds multiplies on
        // top of it; for example, a parent factor of 0.9 gives 3.6 overall.
        poseStack.m_85841_(4.0f, 4.0f, 4.0f);
        super.m_7546_(entity, poseStack, partialTicks);
    }

    /** 返回纹理——复用主版纹理 */
    @Override
    public ResourceLocation m_5478_(BlankStareVisionEntity entity) {
        // Every entity gets the same texture, so no state of the vision entity changes its look.
        return TEXTURE;
    }

    /** 屏蔽名牌 */
    @Override
    protected void m_7649_(BlankStareVisionEntity entity, Component displayName,
                           PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不渲染名牌
    }
}
