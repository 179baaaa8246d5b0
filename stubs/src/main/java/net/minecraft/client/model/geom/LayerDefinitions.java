// Stand-in for Minecraft's LayerDefinitions (host program's renderer, not rebuilt): the game's own layers that
// renderers here bake. Their meshes are plain stand-ins, not the game's geometry.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.monster.slime.SlimeModel;
import net.minecraft.client.model.object.projectile.ArrowModel;

public final class LayerDefinitions {
    private LayerDefinitions() {}

    /**
     * Unlike the game's version, this returns a mutable HashMap where a repeated key overwrites,
     * and it never checks that every known layer has a definition; the game builds an immutable
     * map and throws on a missing layer.
     */
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        roots.put(ModelLayers.SLIME, SlimeModel.createInnerBodyLayer());
        roots.put(ModelLayers.SLIME_OUTER, SlimeModel.createOuterBodyLayer());
        roots.put(ModelLayers.ARROW, ArrowModel.createBodyLayer());
        roots.put(ModelLayers.WANDERING_TRADER, LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0.0F), 64, 64));
        for (ModelLayerLocation armor : new ModelLayerLocation[] {ModelLayers.PIGLIN_BRUTE_ARMOR.head(), ModelLayers.PIGLIN_BRUTE_ARMOR.chest(), ModelLayers.PIGLIN_BRUTE_ARMOR.legs(), ModelLayers.PIGLIN_BRUTE_ARMOR.feet()}) {
            roots.put(armor, LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32));
        }
        return roots;
    }
}
