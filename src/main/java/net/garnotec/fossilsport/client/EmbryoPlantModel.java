/*
 * Builds a plant embryo layer as a chain of parts: a 4-unit seed cube, a sprout on top, and two
 * leaves near the sprout's tip tilted opposite ways. Each part is a child of the one before, so
 * moving the seed moves everything.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.Identifier;

/**
 * A plant or tree embryo in the culture vat: a seed with a sprout and two leaves, on a 32x32
 * texture.
 */
public final class EmbryoPlantModel {
    /**
     * One texture for every plant embryo.
     */
    public static final Identifier TEXTURE = FossilsRegistry.id("textures/entity/embryo/plant.png");

    private EmbryoPlantModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition seed = mesh.getRoot().addOrReplaceChild("seed", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2, -2, -2, 4, 4, 4), PartPose.ZERO);
        // The sprout pivots at the seed's top face, y -2, and rises 6 from there.
        PartDefinition sprout = seed.addOrReplaceChild("sprout", CubeListBuilder.create()
                .texOffs(16, 0).addBox(-0.5F, -6, -0.5F, 1, 6, 1), PartPose.offset(0, -2, 0));
        // The leaves pivot 5 up the sprout, near its tip at -6, and reach outward. They tilt by
        // -0.5 and +0.5 radians about z, the right one mirrored.
        sprout.addOrReplaceChild("left_leaf", CubeListBuilder.create().texOffs(0, 8).addBox(0, -1, -1, 4, 1, 2),
                PartPose.offsetAndRotation(0, -5, 0, 0, 0, -0.5F));
        sprout.addOrReplaceChild("right_leaf", CubeListBuilder.create().texOffs(0, 8).mirror().addBox(-4, -1, -1, 4, 1, 2),
                PartPose.offsetAndRotation(0, -5, 0, 0, 0, 0.5F));
        // The leaves' region at v 8 and the sprout's at u 16 both fit within 32 by 32.
        return LayerDefinition.create(mesh, 32, 32);
    }
}
