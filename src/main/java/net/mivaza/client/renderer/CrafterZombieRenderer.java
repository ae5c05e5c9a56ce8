/*
 * Renders the crafter zombie with the stock zombie model layer and a fixed zombiecrafter texture,
 * casting a 0.5 shadow; everything else comes from HumanoidMobRenderer.
 */
package net.mivaza.client.renderer;

import net.mivaza.entity.CrafterZombieEntity;
import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class CrafterZombieRenderer
        extends HumanoidMobRenderer<CrafterZombieEntity, ZombieModel<CrafterZombieEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("mivaza", "textures/entity/zombiecrafter.png");

    public CrafterZombieRenderer(EntityRendererProvider.Context context) {
        super(context, new ZombieModel<>(context.m_174023_(ModelLayers.f_171223_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(CrafterZombieEntity entity) {
        // Every entity gets the same texture, so instances never differ in skin.
        return TEXTURE;
    }
}
