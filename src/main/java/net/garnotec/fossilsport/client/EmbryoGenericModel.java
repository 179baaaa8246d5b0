/*
 * Holds three texture ids and one shared layer for animal embryos. A body tilted 0.4 radians
 * carries a head and a tail as children, so both follow the body's rotation. The caller picks the
 * texture; the mesh is the same for all three.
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
 * An animal embryo floating in the culture vat: a curled body with a big head and a tail bud, on
 * a 32x32 texture. Generic, insect and limbless embryos share it with their own textures.
 */
public final class EmbryoGenericModel {
    /**
     * The three ids differ only in their file, so switching texture never changes the mesh.
     */
    public static final Identifier TEXTURE_GENERIC = FossilsRegistry.id("textures/entity/embryo/generic.png");
    public static final Identifier TEXTURE_INSECT = FossilsRegistry.id("textures/entity/embryo/insect.png");
    public static final Identifier TEXTURE_LIMBLESS = FossilsRegistry.id("textures/entity/embryo/limbless.png");

    private EmbryoGenericModel() {
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The body is 4 by 4 by 6, centred on its pivot and pitched 0.4 radians.
        PartDefinition body = mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-2, -2, -3, 4, 4, 6), PartPose.offsetAndRotation(0, 0, 0, 0.4F, 0, 0));
        // The head pivots at the body's front end, z -3, and 1 up. The 5-wide cube extends upward
        // from there, larger than the body's cross-section.
        body.addOrReplaceChild("head", CubeListBuilder.create().texOffs(0, 10).addBox(-2.5F, -5, -2.5F, 5, 5, 5),
                PartPose.offset(0, -1, -3));
        // The tail starts at the back end, z 3, and bends -0.8 radians about x relative to the
        // body.
        body.addOrReplaceChild("tail", CubeListBuilder.create().texOffs(20, 0).addBox(-1, 0, 0, 2, 2, 4),
                PartPose.offsetAndRotation(0, 0, 3, -0.8F, 0, 0));
        // The tail's region at u 20 needs 2 times 4 plus 2 times 2, that is 12 columns, ending
        // exactly at 32.
        return LayerDefinition.create(mesh, 32, 32);
    }
}
