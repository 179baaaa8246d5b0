/*
 * Builds the humanoid piglin layer through one static factory. Its part names, head, body, two
 * arms and two legs, are the ones NativeHumanoidModel looks up, and the head carries the hat and
 * ear children the piglin model reads.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * A piglin body with the parts the vanilla piglin model reads: a humanoid whose wide head carries
 * a hat, a snout and two ears, on the 64x64 piglin texture layout. The friendly piglin uses it too.
 */
public final class SentryPiglinModel {
    private SentryPiglinModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The head is 10 pixels wide, against a standard humanoid's 8. On its front face at z
        // -5..-4 sit a 4x4 snout and two 1x2 tusks.
        PartDefinition head = root.addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-5, -8, -4, 10, 8, 8)
                .texOffs(31, 1).addBox(-2, -4, -5, 4, 4, 1)
                .texOffs(2, 4).addBox(2, -2, -5, 1, 2, 1)
                .texOffs(2, 0).addBox(-3, -2, -5, 1, 2, 1), PartPose.ZERO);
        // The hat has no cubes and draws nothing; it exists so a lookup by its name finds a part.
        head.addOrReplaceChild("hat", CubeListBuilder.create(), PartPose.ZERO);
        // The ears hang from x ±4.5 near the top of the head, each tilted 0.5236 rad (30°) outward
        // about z.
        head.addOrReplaceChild("left_ear", CubeListBuilder.create().texOffs(51, 6).addBox(0, 0, -2, 1, 5, 4),
                PartPose.offsetAndRotation(4.5F, -6, 0, 0, 0, -0.5236F));
        head.addOrReplaceChild("right_ear", CubeListBuilder.create().texOffs(39, 6).addBox(-1, 0, -2, 1, 5, 4),
                PartPose.offsetAndRotation(-4.5F, -6, 0, 0, 0, 0.5236F));
        // CubeDeformation 0.02 inflates the body box by 0.02 pixels on every side while keeping
        // its texture mapping.
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(16, 16).addBox(-4, 0, -2, 8, 12, 4,
                new CubeDeformation(0.02F)), PartPose.ZERO);
        // Shoulder pivots sit at y 2 and x ±5. The right arm's box from -3 to 1 puts it at x
        // -8..-4, flush with the body's edge at -4.
        root.addOrReplaceChild("right_arm", CubeListBuilder.create().texOffs(40, 16).addBox(-3, -2, -2, 4, 12, 4), PartPose.offset(-5, 2, 0));
        // The left arm takes its own texture region at 32,48 instead of mirroring the right arm's.
        root.addOrReplaceChild("left_arm", CubeListBuilder.create().texOffs(32, 48).addBox(-1, -2, -2, 4, 12, 4), PartPose.offset(5, 2, 0));
        // Hip pivots sit at y 12 and x ±1.9, and the 12-pixel legs reach y 24, the model's ground.
        root.addOrReplaceChild("right_leg", CubeListBuilder.create().texOffs(0, 16).addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(-1.9F, 12, 0));
        root.addOrReplaceChild("left_leg", CubeListBuilder.create().texOffs(16, 48).addBox(-2, 0, -2, 4, 12, 4), PartPose.offset(1.9F, 12, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
