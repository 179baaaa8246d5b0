/*
 * Builds a tall humanoid layer for the humanoid base to animate. The head sits 6 higher than a
 * player's and carries a snout and two ears. The body is 18 long and the arms 16, while the legs
 * keep the usual hip height.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The Anubite, also drawn as its statue: a tall jackal-headed humanoid with a long snout and
 * pointed ears, on a 64x64 texture.
 */
public final class AnubiteModel extends NativeHumanoidModel<AnuRenderState> {
    public AnubiteModel() {
        super(createBodyLayer().bakeRoot());
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // Offset -6 puts the head on the body top. The snout, z -7 to -3, sticks out from the face
        // at -3, and the ears rise from y -11 to -7 above the head's top at -7.
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-3, -7, -3, 6, 7, 6)
                .texOffs(24, 0).addBox(-1.5F, -4, -7, 3, 3, 4)
                .texOffs(38, 0).addBox(-3, -11, 0, 2, 4, 1)
                .texOffs(38, 0).addBox(1, -11, 0, 2, 4, 1), PartPose.offset(0, -6, 0));
        // The body runs y -6 to 12, meeting the head at -6 and the legs at 12.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, -6, -2, 8, 18, 4), PartPose.ZERO);
        // Arms are 3 wide and pivot at x 4 either side, y -4, so they sit flush against the body's
        // sides.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 3, 16, 3), PartPose.offset(-4, -4, 0));
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(40, 16).mirror().addBox(0, -2, -2, 3, 16, 3), PartPose.offset(4, -4, 0));
        // Legs pivot 2 either side of centre, so the two 4-wide legs meet at x 0.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(-2, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(0, 16).mirror().addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(2, 12, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
