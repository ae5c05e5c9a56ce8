package net.mivaza.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mivaza.client.renderer.model.BlankTotemModel;
import net.mivaza.entity.BlankTotemEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Blank Totem 实体渲染器。
 *
 * <p>渲染原理：
 * <ol>
 *   <li>继承 {@link LivingEntityRenderer} 复用原生动画系统</li>
 *   <li>绑定 {@link BlankTotemModel} 提供模型部件</li>
 *   <li>覆写 {@link #m_7546_} 施加 4 倍全局放大</li>
 *   <li>覆写 {@link #m_5478_} 返回固定纹理 ResourceLocation</li>
 *   <li>覆写 {@link #m_7649_} 屏蔽名牌渲染</li>
 * </ol>
 */
public class BlankTotemRenderer
        extends LivingEntityRenderer<BlankTotemEntity, BlankTotemModel<BlankTotemEntity>> {

    /** 实体纹理 */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/blank_totem.png");

    /**
     * 构造渲染器。由 Minecraft 渲染框架在客户端初始化时自动调用。
     *
     * @param context 渲染器上下文，提供模型根图层
     */
    public BlankTotemRenderer(EntityRendererProvider.Context context) {
        // The 0.5f shadow radius is larger than the 0.3f used by the BlankStareModel renderers.
        // The 4x scaling below does not enlarge it.
        super(context,
              new BlankTotemModel<>(context.m_174023_(BlankTotemModel.LAYER_LOCATION)),
              0.5f);
    }

    /**
     * 覆写实体缩放——施加 4 倍全局放大，再交由父类处理缩放。
     *
     * @param entity       实体实例
     * @param poseStack    当前累积矩阵栈
     * @param partialTicks 帧间插值系数
     */
    @Override
    protected void m_7546_(BlankTotemEntity entity, PoseStack poseStack, float partialTicks) {
        // 全局 4 倍放大
        poseStack.m_85841_(4.0f, 4.0f, 4.0f);
        // Scaling goes before the super call so the parent's work composes with the 4x factor
        // instead of being applied first and then multiplied.
        super.m_7546_(entity, poseStack, partialTicks);
    }

    /**
     * 返回固定纹理 ResourceLocation。
     *
     * @param entity BlankTotem 实体
     * @return 固定纹理路径：mivaza:textures/entity/blank_totem.png
     */
    @Override
    public ResourceLocation m_5478_(BlankTotemEntity entity) {
        // The texture is constant, so it never changes with entity state. This is the only
        // renderer here that uses blank_totem.png.
        return TEXTURE;
    }

    /**
     * 屏蔽名牌渲染。
     *
     * <p>覆写为空方法，确保实体不会显示名牌。
     *
     * @param entity       实体实例
     * @param displayName  名牌文本
     */
    @Override
    protected void m_7649_(BlankTotemEntity entity, Component displayName,
                           PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不渲染名牌
    }
}
