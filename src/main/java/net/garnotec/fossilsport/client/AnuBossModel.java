/*
 * Builds and animates Anu's model. createBodyLayer adds two wing plates to the humanoid figure
 * from figure, and the constructor bakes it and keeps the wing parts. setupAnim applies the
 * parent's humanoid pose, then overrides wings, arms and legs while flying. AnuDeadModel reuses
 * figure, so changes to it affect both.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ArmedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;

/**
 * Anu: a humanoid with a pair of wings on his back, on a 64x64 texture. He walks like a player,
 * holds his weapon in his hands, and beats his wings while flying.
 */
public final class AnuBossModel extends NativeHumanoidModel<AnuRenderState> implements ArmedModel {
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    public AnuBossModel() {
        // The layer is built fresh for each model instance and baked into parts.
        super(createBodyLayer().bakeRoot());
        // Looked up by name, so these names must match those in createBodyLayer.
        leftWing = root().getChild("left_wing_1");
        rightWing = root().getChild("right_wing_1");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = figure(mesh);
        // Each wing is a 12 by 14 by 1 plate, offset 1 sideways, 1 down and 2 back, and turned 0.4
        // radians about y. The left one mirrors the right and shares its texture region.
        root.addOrReplaceChild("right_wing_1", CubeListBuilder.create().texOffs(24, 32).addBox(-12, 0, 0, 12, 14, 1), PartPose.offsetAndRotation(-1, 1, 2, 0, 0.4F, 0));
        root.addOrReplaceChild("left_wing_1", CubeListBuilder.create().texOffs(24, 32).mirror().addBox(0, 0, 0, 12, 14, 1), PartPose.offsetAndRotation(1, 1, 2, 0, -0.4F, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }

    /** Anu's figure without wings: head, body, arms and legs, shared with his dead body. */
    static PartDefinition figure(MeshDefinition mesh) {
        PartDefinition root = mesh.getRoot();
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4), PartPose.ZERO);
        // Arms pivot 5 out and 2 down, at the shoulders; the legs below pivot at y 12, the hips.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4), PartPose.offset(-5, 2, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(-1, -2, -2, 4, 12, 4), PartPose.offset(5, 2, 0));
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(-1.9F, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(1.9F, 12, 0));
        return root;
    }

    @Override
    public void setupAnim(AnuRenderState state) {
        // Parent poses come first, so the flying values below replace them only while flying.
        super.setupAnim(state);
        if (state.flying) {
            // One wing beat per cycle of the walk position; arms held forward, legs hanging still.
            float beat = Mth.sin(state.walkAnimationPos) * 0.6F;
            rightWing.yRot = 0.4F + beat;
            leftWing.yRot = -0.4F - beat;
            rightArm.xRot = -0.3F;
            leftArm.xRot = -0.3F;
            rightLeg.xRot = 0.0F;
            leftLeg.xRot = 0.0F;
        }
    }

    @Override
    public void translateToHand(EntityRenderState state, HumanoidArm arm, PoseStack poses) {
        // Root transform first, then the chosen arm's, so held items follow both the body's
        // placement and the arm's swing.
        root().translateAndRotate(poses);
        (arm == HumanoidArm.LEFT ? leftArm : rightArm).translateAndRotate(poses);
    }
}
