package net.mivaza.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mivaza.client.renderer.model.BlankStareModel;
import net.mivaza.entity.NightmareChaserEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Extreme Nightmare Chaser 实体渲染器。
 *
 * <p>与普通 BlankStare 渲染器的区别：
 * <ul>
 *   <li>渲染时按实体的抖动偏移（{@link NightmareChaserEntity#shakeX} 等）平移，呈现故障视觉感</li>
 *   <li>复用同一套 {@link BlankStareModel} 和 {@code blank_stare.png} 纹理</li>
 * </ul>
 *
 * <p>渲染原理：
 * <ol>
 *   <li>继承 {@link LivingEntityRenderer} 复用原生动画系统</li>
 *   <li>绑定 {@link BlankStareModel} 提供模型部件</li>
 *   <li>覆写 {@link #m_7546_} 施加 4 倍全局放大</li>
 *   <li>覆写 {@link #m_7392_} 在渲染入口叠加抖动平移</li>
 *   <li>覆写 {@link #m_5478_} 返回固定纹理 ResourceLocation</li>
 *   <li>覆写 {@link #m_7649_} 屏蔽名牌渲染</li>
 * </ol>
 */
public class NightmareChaserRenderer
        extends LivingEntityRenderer<NightmareChaserEntity, BlankStareModel<NightmareChaserEntity>> {

    /** 复用普通 BlankStare 纹理 */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/blank_stare.png");

    /**
     * 构造渲染器。由 Minecraft 渲染框架在客户端初始化时自动调用。
     *
     * @param context 渲染器上下文，提供模型根图层
     */
    public NightmareChaserRenderer(EntityRendererProvider.Context context) {
        // Model, layer and 0.3f shadow radius are identical to BlankStareRenderer. Only the shake
        // translation and its render override differ.
        super(context,
              new BlankStareModel<>(context.m_174023_(BlankStareModel.LAYER_LOCATION)),
              0.3f);
    }

    /**
     * 渲染入口——按实体的抖动偏移平移以呈现故障视觉。
     *
     * <p>偏移通过 {@link PoseStack#m_252880_} 施加，再交由父类渲染。
     */
    @Override
    public void m_7392_(NightmareChaserEntity entity, float entityYaw, float partialTicks,
                         PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 施加实体当前的抖动偏移
        poseStack.m_252880_(entity.shakeX, entity.shakeY, entity.shakeZ);
        // The shake translation is applied before the parent render, and the parent calls m_7546_
        // later. The offset is therefore not multiplied by 4: a shakeX of 0.1 moves the entity 0.1
        // block, not 0.4.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 覆写实体缩放——施加 4 倍全局放大，再交由父类处理缩放。
     */
    @Override
    protected void m_7546_(NightmareChaserEntity entity, PoseStack poseStack, float partialTicks) {
        // 全局 4 倍放大（与普通 BlankStare 一致）
        poseStack.m_85841_(4.0f, 4.0f, 4.0f);
        // This 4x factor matches BlankStareRenderer. It scales only what the parent draws after
        // this point, not the shake offset already applied in m_7392_.
        super.m_7546_(entity, poseStack, partialTicks);
    }

    /** 返回固定纹理 ResourceLocation */
    @Override
    public ResourceLocation m_5478_(NightmareChaserEntity entity) {
        // The texture is constant, so the glitch effect comes only from the translation in
        // m_7392_, never from switching textures.
        return TEXTURE;
    }

    /** 屏蔽名牌渲染 */
    @Override
    protected void m_7649_(NightmareChaserEntity entity, Component displayName,
                           PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 不渲染名牌
    }
}
