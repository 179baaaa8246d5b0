// Stand-in for Minecraft's BoatModel (host program's renderer, not rebuilt): a boat's hull, with a chest on the chest
// boat; the stand-in meshes are plain boxes, not the game's geometry.
package net.minecraft.client.model.object.boat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public class BoatModel extends EntityModel<EntityRenderState> {
    public BoatModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBoatModel() { return hull(false); }
    public static LayerDefinition createChestBoatModel() { return hull(true); }

    private static LayerDefinition hull(boolean chest) {
        MeshDefinition mesh = new MeshDefinition();
        // Unlike the game's hull, there are no wall or paddle parts, and the chest is one part,
        // not bottom, lid and lock.
        mesh.getRoot().addOrReplaceChild("bottom", CubeListBuilder.create().addBox(-14.0F, -4.0F, -8.0F, 28.0F, 4.0F, 16.0F), PartPose.ZERO);
        if (chest) mesh.getRoot().addOrReplaceChild("chest", CubeListBuilder.create().addBox(-6.0F, -12.0F, -6.0F, 12.0F, 8.0F, 12.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 128, 64);
    }
}
