package net.mivaza.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mivaza.client.renderer.model.BlankStareModel;
import net.mivaza.entity.HallStarePatrollerEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 走廊巡逻实体渲染器。
 *
 * <p>渲染原理：复用 {@link BlankStareModel} + {@code blank_stare.png} 纹理，
 * 以 7.5 倍全局缩放（普通版为 4 倍）渲染，使巡逻者体积明显大于
 * 普通 {@link net.mivaza.entity.BlankStareBaseEntity}。
 */
public class HallStarePatrollerRenderer
        extends LivingEntityRenderer<HallStarePatrollerEntity, BlankStareModel<HallStarePatrollerEntity>> {

    /** 复用主版纹理——统一视觉身份 */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/blank_stare.png");

    /**
     * 构造渲染器。由 Minecraft 渲染框架在客户端初始化时自动调用。
     *
     * @param context 渲染器上下文，提供模型根图层
     */
    public HallStarePatrollerRenderer(EntityRendererProvider.Context context) {
        // The shadow radius stays 0.3f, as on the 4x renderers, so the shadow does not grow with
        // the larger model.
        super(context,
              new BlankStareModel<>(context.m_174023_(BlankStareModel.LAYER_LOCATION)),
              0.3f);
    }

    /**
     * 施加巡逻专用全局放大。
     *
     * <p>7.5 倍缩放，约为普通版 4 倍缩放的 1.88 倍 (7.5÷4)。
     *
     * @param entity       实体实例
     * @param poseStack    当前累积矩阵栈
     * @param partialTicks 帧间插值系数
     */
    @Override
    protected void m_7546_(HallStarePatrollerEntity entity, PoseStack poseStack, float partialTicks) {
        // 7.5 倍放大（普通版为 4 倍）
        poseStack.m_85841_(7.5f, 7.5f, 7.5f);
        // At 7.5x, a model part one unit tall is drawn 7.5 units tall, against 4 units on the
        // other BlankStareModel renderers. The parent's scaling composes on top of this.
        super.m_7546_(entity, poseStack, partialTicks);
    }

    /** 返回纹理——复用主版纹理 */
    @Override
    public ResourceLocation m_5478_(HallStarePatrollerEntity entity) {
        // This location is shared with the other BlankStareModel renderers, so changing that
        // texture file changes the patroller too.
        return TEXTURE;
    }

    /** 屏蔽名牌 */
    @Override
    protected void m_7649_(HallStarePatrollerEntity entity, Component displayName,
                           PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不渲染名牌
    }
}
