// Stand-in for Minecraft's SlimeModel (host program's renderer, not rebuilt): a slime's inner or outer cube; the
// stand-in meshes are plain boxes, not the game's geometry.
package net.minecraft.client.model.monster.slime;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.SlimeRenderState;

public class SlimeModel extends EntityModel<SlimeRenderState> {
    public SlimeModel(ModelPart root) {
        super(root);
    }

    /**
     * Unlike the game's, the inner layer has no eye or mouth parts.
     */
    public static LayerDefinition createInnerBodyLayer() { return cube(6.0F); }
    public static LayerDefinition createOuterBodyLayer() { return cube(8.0F); }

    private static LayerDefinition cube(float size) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("cube", CubeListBuilder.create().addBox(-size / 2, 24.0F - size, -size / 2, size, size, size), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 32);
    }
}
