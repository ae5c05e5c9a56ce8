package net.mivaza.client.renderer;

import java.util.UUID;

import net.mivaza.entity.BlankStareFakePlayerEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 伪装玩家实体渲染器。
 *
 * <p>渲染原理：继承 {@link HumanoidMobRenderer}，使用 Minecraft 标准 {@link PlayerModel}
 * 作为渲染模型，使伪装实体在外观上与普通玩家一致。
 *
 * <p>皮肤切换逻辑：
 * <ol>
 *   <li>初始状态：通过实体中存储的被克隆玩家 UUID，
 *       从客户端网络连接获取其 {@link PlayerInfo} 并读取皮肤资源</li>
 *   <li>激活状态：切换为 {@link #BLANKSTARE_TEXTURE}</li>
 *   <li>无法获取被克隆玩家信息时：回退到默认 Steve 皮肤</li>
 * </ol>
 */
public class BlankStareFakePlayerRenderer
        extends HumanoidMobRenderer<BlankStareFakePlayerEntity, PlayerModel<BlankStareFakePlayerEntity>> {

    /** 未找到被克隆玩家时使用的回退皮肤（默认 Steve） */
    private static final ResourceLocation DEFAULT_SKIN =
            new ResourceLocation("textures/entity/steve.png");

    /** 激活后使用的 BlankStare 皮肤 */
    private static final ResourceLocation BLANKSTARE_TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/blank_stare.png");

    /**
     * 构造渲染器。由 Minecraft 渲染框架在客户端初始化时自动调用。
     *
     * <p>模型层使用标准玩家层（{@link ModelLayers#f_171162_}），
     * 第二个参数 false 表示使用非纤细（slim=false）手臂模型。
     *
     * @param context 渲染器上下文，提供模型根图层等资源
     */
    public BlankStareFakePlayerRenderer(EntityRendererProvider.Context context) {
        // The 0.5f shadow radius belongs to the renderer and is not a model setting. Changing the
        // second argument has no effect on the shadow.
        super(context, new PlayerModel<>(
                context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    /**
     * 查询实体当前应使用的皮肤纹理。
     *
     * <p>皮肤选择优先级：
     * <ol>
     *   <li>{@link BlankStareFakePlayerEntity#isActivated()} 为 true → {@link #BLANKSTARE_TEXTURE}</li>
     *   <li>从客户端在线玩家列表读取被克隆玩家的皮肤 → {@link #DEFAULT_SKIN} 回退</li>
     * </ol>
     *
     * @param entity 伪装玩家实体
     * @return 当前应使用的皮肤资源路径
     */
    @Override
    public ResourceLocation m_5478_(BlankStareFakePlayerEntity entity) {
        // Activation takes priority. Once isActivated() is true, the cloned player's UUID and the
        // client connection are never looked up.
        if (entity.isActivated()) {
            return BLANKSTARE_TEXTURE;
        }

        UUID uuid = entity.getClonedPlayerUUID();
        // A missing UUID or a null connection both fall through to DEFAULT_SKIN, so this method
        // never throws on those cases.
        if (uuid != null && Minecraft.m_91087_().m_91403_() != null) {
            PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(uuid);
            // A UUID that has no entry in the client's player list also falls back to
            // DEFAULT_SKIN.
            if (info != null) {
                return info.m_105337_();
            }
        }

        return DEFAULT_SKIN;
    }
}
