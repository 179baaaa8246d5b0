/*
 * Builds the layer for Anu's body by reusing AnuBossModel.figure and adding one flat wing plate
 * behind the torso, on the same 64x64 texture size.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Anu's body lying in state: his figure laid out straight with the arms along the sides and the
 * wings folded under him. It uses the boss texture; its renderer lays it down and fades it.
 */
public final class AnuDeadModel {
    /**
     * Only static layer building; no instances are made.
     */
    private AnuDeadModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = AnuBossModel.figure(mesh);
        // A single 16 by 14 by 1 plate from x -8 to 8, set 2 behind the body's origin. It draws
        // from the same texture offset as the boss wings.
        root.addOrReplaceChild("wings", CubeListBuilder.create().texOffs(24, 32).addBox(-8, 0, 2, 16, 14, 1), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }
}
