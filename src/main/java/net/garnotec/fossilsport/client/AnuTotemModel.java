/*
 * Builds a three-part model that the constructor bakes: a wide base, a tall body, and a head with
 * a wider crown plate above it. The class adds no animation of its own.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The Anu totem, also drawn as the Anu statue: a carved pillar with a crowned head, on a 64x64
 * texture. It has no moving parts; its renderer spins it.
 */
public final class AnuTotemModel extends EntityModel<AnuRenderState> {
    public AnuTotemModel() {
        super(createBodyLayer().bakeRoot());
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        // The base spans y 20 to 24, just under the body's y 0 to 20, so the parts stack without
        // gaps.
        root.addOrReplaceChild("base", CubeListBuilder.create().texOffs(0, 32).addBox(-6, 20, -6, 12, 4, 12), PartPose.ZERO);
        root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 16).addBox(-4, 0, -3, 8, 20, 6), PartPose.ZERO);
        // The head cube spans y -8 to 0. The 10 by 2 by 10 crown sits at y -10 to -8, one pixel
        // wider on each side.
        root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 0).addBox(-4, -8, -4, 8, 8, 8)
                .texOffs(32, 0).addBox(-5, -10, -5, 10, 2, 10), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
