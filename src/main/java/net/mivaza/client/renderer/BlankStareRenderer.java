package net.mivaza.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mivaza.client.renderer.model.BlankStareModel;
import net.mivaza.entity.BlankStareBaseEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Blank Stare 实体渲染器。
 *
 * <p>渲染原理：
 * <ol>
 *   <li>继承 {@link LivingEntityRenderer} 复用原生动画系统</li>
 *   <li>绑定 {@link BlankStareModel} 提供模型部件</li>
 *   <li>覆写 {@link #m_7546_} 施加 4 倍全局放大</li>
 *   <li>覆写 {@link #m_5478_} 返回固定纹理 ResourceLocation</li>
 *   <li>覆写 {@link #m_7649_} 屏蔽名牌渲染</li>
 * </ol>
 */
public class BlankStareRenderer
        extends LivingEntityRenderer<BlankStareBaseEntity, BlankStareModel<BlankStareBaseEntity>> {

    /** 实体纹理 */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/blank_stare.png");

    /**
     * 构造渲染器。由 Minecraft 渲染框架在客户端初始化时自动调用。
     *
     * @param context 渲染器上下文，提供模型根图层
     */
    public BlankStareRenderer(EntityRendererProvider.Context context) {
        // The 0.3f shadow radius is not enlarged by the 4x pose scaling, so the shadow stays small
        // under the enlarged model.
        super(context,
              new BlankStareModel<>(context.m_174023_(BlankStareModel.LAYER_LOCATION)),
              0.3f);
    }

    /**
     * 施加 4 倍全局比例，再交由父类处理缩放。
     *
     * @param entity       实体实例
     * @param poseStack    当前累积矩阵栈
     * @param partialTicks 帧间插值系数
     */
    @Override
    protected void m_7546_(BlankStareBaseEntity entity, PoseStack poseStack, float partialTicks) {
        // 全局 4 倍放大
        poseStack.m_85841_(4.0f, 4.0f, 4.0f);
        // Scaling first means the parent's own work composes on top of this 4x factor instead of
        // replacing it. Moving this line below the super call changes what it multiplies.
        super.m_7546_(entity, poseStack, partialTicks);
    }

    /**
     * 返回固定纹理 ResourceLocation。
     *
     * @param entity Blank Stare 实体
     * @return 固定纹理路径
     * @see #TEXTURE
     */
    @Override
    public ResourceLocation m_5478_(BlankStareBaseEntity entity) {
        // The texture ignores entity state, so every instance draws with this one location.
        return TEXTURE;
    }

    /**
     * 屏蔽名牌渲染。
     *
     * <p>覆写为空方法，确保实体不会显示名牌。
     *
     * @param entity       实体实例
     * @param displayName  名牌文本
     * @param poseStack    当前累积矩阵栈
     * @param bufferSource 顶点缓冲区源
     * @param packedLight  打包光照值
     */
    @Override
    protected void m_7649_(BlankStareBaseEntity entity, Component displayName,
                           PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不渲染名牌
    }
}
