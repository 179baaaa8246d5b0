/*
 * Builds only the layer definition; drawing, and the door's swing, happen elsewhere.
 */
package net.garnotec.fossilsport.client;

import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The sarcophagus, standing three blocks tall, on a 128x64 texture. Its part "root" holds the
 * case and the door "front", hinged on its left edge; the renderer swings the door.
 */
public final class SarcophagusModel {
    private SarcophagusModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot().addOrReplaceChild("root", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-8, -48, -2, 16, 48, 10), PartPose.offset(0, 24, 0));
        root.addOrReplaceChild("front", CubeListBuilder.create()
                .texOffs(52, 0).addBox(0, -47, -3, 16, 46, 2), PartPose.offset(-8, 0, 0));
        // Texture offsets 0,0 and 52,0 fall within a 128x64 sheet.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
