/*
 * Defines a six-part cuboid model and sets its pose on each frame from movement, age and entity
 * state. createBodyLayer builds the mesh with torso as the only top-level part and head, arms and
 * legs as its children, and the constructor fetches those parts by the same names from the given
 * root. m_6973_ resets and rewrites part fields on every call, layering a limb swing, a siphoning
 * arm override, an idle torso bob and a stun tremble in that order. m_7695_ draws through torso
 * alone.
 */
package net.mivaza.client.renderer.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mivaza.entity.BlankStareBaseEntity;
import net.mivaza.entity.BlankStareChaserEntity;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class BlankStareModel<T extends Entity> extends EntityModel<T> {
    /**
     * Pairs the mivaza:blank_stare id with the layer name main; nothing else in this class reads
     * it.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(new ResourceLocation("mivaza", "blank_stare"), "main");

    /**
     * Resolved once in the constructor; torso comes from the root, the other five come from torso.
     */
    private final ModelPart torso;
    private final ModelPart right_arm;
    private final ModelPart left_arm;
    private final ModelPart right_leg;
    private final ModelPart left_leg;
    private final ModelPart head;

    public BlankStareModel(ModelPart root) {
        this.torso = root.m_171324_("torso");
        // The head and limbs are looked up on torso, not on root, because createBodyLayer adds
        // them under torso; each name here must match the string given there.
        this.right_arm = this.torso.m_171324_("right_arm");
        this.left_arm = this.torso.m_171324_("left_arm");
        this.right_leg = this.torso.m_171324_("right_leg");
        this.left_leg = this.torso.m_171324_("left_leg");
        this.head = this.torso.m_171324_("head");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // The torso pose is 20.0 on its second value, and m_6973_ writes torso.f_104201_ as 20.0
        // plus a small bob, so the two numbers must change together.
        PartDefinition torso = partdefinition.m_171599_("torso",
                CubeListBuilder.m_171558_()
                        .m_171514_(4, 4)
                        .m_171488_(-1.0F, -2.0F, 0.0F, 2.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 20.0F, -0.5F));

        // The right arm gets two cubes; the second sits 0.025 further out and forward and 0.25
        // further along the second axis than the first, with m_171480_ applied before it and
        // m_171555_(false) after it, while the left arm places its second cube the same way
        // without those calls.
        torso.m_171599_("right_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(10, 4)
                        .m_171488_(-1.0F, -0.75F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(12, 12).m_171480_()
                        .m_171488_(-1.025F, -0.5F, -0.525F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171555_(false),
                PartPose.m_171419_(-1.0F, -1.25F, 0.5F));

        torso.m_171599_("left_arm",
                CubeListBuilder.m_171558_()
                        .m_171514_(8, 12)
                        .m_171488_(0.0F, -0.75F, -0.5F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F))
                        .m_171514_(12, 12).m_171488_(0.025F, -0.5F, -0.525F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(1.0F, -1.25F, 0.5F));

        // Both legs use the same cube and texture offset (4, 12) and differ only in their x pose,
        // -0.5 and 0.5.
        torso.m_171599_("right_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(4, 12).m_171488_(-0.5F, 0.0F, -1.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(-0.5F, 1.0F, 1.0F));

        torso.m_171599_("left_leg",
                CubeListBuilder.m_171558_()
                        .m_171514_(4, 12).m_171488_(-0.5F, 0.0F, -1.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.5F, 1.0F, 1.0F));

        torso.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0)
                        .m_171488_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, -2.0F, 0.5F));

        return LayerDefinition.m_171565_(meshdefinition, 16, 16);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Degrees times PI/180 give radians, so a netHeadYaw of 90 yields about 1.5708.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        // The f_104205_ fields are zeroed on every call because only the stunned branch writes
        // non-zero values to them; without this reset the last tremble would stay after the stun
        // ends.
        this.head.f_104205_ = 0.0F;
        this.torso.f_104205_ = 0.0F;
        this.right_arm.f_104205_ = 0.0F;
        this.left_arm.f_104205_ = 0.0F;

        // speed scales limbSwing before m_14089_. With limbSwing 3 the right leg's argument is
        // 1.9986 and the left leg's is 1.9986 + PI, about 5.1402.
        float speed = 0.6662F;
        // amp is 1.0, so it leaves all four limb values unchanged.
        float amp = 1.0F;

        // limbSwingAmount multiplies all four results, so at 0 every limb field set here is 0;
        // each arm takes the argument of the opposite leg and is scaled 1.5 times as far.
        this.right_leg.f_104203_ = Mth.m_14089_(limbSwing * speed) * amp * limbSwingAmount;
        this.left_leg.f_104203_ = Mth.m_14089_(limbSwing * speed + (float) Math.PI) * amp * limbSwingAmount;
        this.right_arm.f_104203_ = Mth.m_14089_(limbSwing * speed + (float) Math.PI) * amp * 1.5F * limbSwingAmount;
        this.left_arm.f_104203_ = Mth.m_14089_(limbSwing * speed) * amp * 1.5F * limbSwingAmount;

        // Runs after the swing, so both arms end at -1.5; placed before it, the swing would
        // replace this value. Entities that are not a siphoning BlankStareChaserEntity skip it.
        if (entity instanceof BlankStareChaserEntity chaser && chaser.isSiphoning()) {
            this.right_arm.f_104203_ = -1.5F;
            this.left_arm.f_104203_ = -1.5F;
        }

        // Both torso fields use the same argument, ageInTicks * 0.09, so the tilt and the offset
        // from 20.0 move in step.
        this.torso.f_104203_ = Mth.m_14089_(ageInTicks * 0.09F) * 0.05F;
        this.torso.f_104201_ = 20.0F + Mth.m_14089_(ageInTicks * 0.09F) * 0.1F;
        if (entity instanceof BlankStareBaseEntity base && base.isStunned()) {
            // For ageInTicks 10, t is 6 and the two tremble arguments are 186 and 102; each
            // m_14031_ term is halved before the two are summed.
            float t = ageInTicks * 0.6F;
            float tremble = Mth.m_14031_(t * 31.0F) * 0.5F + Mth.m_14031_(t * 17.0F) * 0.5F;

            this.torso.f_104205_ = tremble * 0.15F;
            // Uses += so the tremble adds to the bob set above instead of replacing it, while
            // torso.f_104205_ simply overwrites the earlier zero.
            this.torso.f_104203_ += tremble * 0.08F;
            this.head.f_104205_ = Mth.m_14031_(t * 29.0F) * 0.08F;
            this.right_arm.f_104205_ = Mth.m_14031_(t * 23.0F) * 0.08F;
            // The left arm negates the right arm's term, so the two arms tremble in opposite
            // directions.
            this.left_arm.f_104205_ = -Mth.m_14031_(t * 23.0F) * 0.08F;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only torso is passed the call; the other five parts sit under it in createBodyLayer, not
        // under root.
        this.torso.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
