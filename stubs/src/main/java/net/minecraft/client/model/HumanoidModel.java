// Stand-in for Minecraft's HumanoidModel (host program's renderer, not rebuilt): a head, body, two arms and two
// legs; the stand-in mesh is one plain box per part, not the game's geometry.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.HumanoidArm;

/**
 * setupAnim is not overridden here, so the limbs and head stay at their initial poses; the game's
 * humanoid model turns the head and swings the arms and legs.
 */
public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> implements ArmedModel {
    public final ModelPart head, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        head = root.getChild("head");
        body = root.getChild("body");
        rightArm = root.getChild("right_arm");
        leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg");
        leftLeg = root.getChild("left_leg");
    }

    public static MeshDefinition createMesh(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        for (String part : new String[] {"head", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
            root.addOrReplaceChild(part, CubeListBuilder.create().addBox(-2.0F, 0.0F, -2.0F, 4, 4, 4, grow), PartPose.offset(0.0F, yOffset, 0.0F));
        }
        return mesh;
    }

    @Override
    public void translateToHand(EntityRenderState state, HumanoidArm arm, PoseStack poses) {
        (arm == HumanoidArm.LEFT ? leftArm : rightArm).translateAndRotate(poses);
    }
}
