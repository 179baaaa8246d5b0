// Stand-in for Minecraft's ModelLayers (host program's renderer, not rebuilt): the names of the game's own model
// layers this project and the stand-in renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation SLIME = create("slime");
    public static final ModelLayerLocation SLIME_OUTER = new ModelLayerLocation(Identifier.withDefaultNamespace("slime"), "outer");
    public static final ModelLayerLocation ARROW = create("arrow");
    public static final ModelLayerLocation WANDERING_TRADER = create("wandering_trader");
    public static final ArmorModelSet<ModelLayerLocation> PIGLIN_BRUTE_ARMOR = new ArmorModelSet<>(
        new ModelLayerLocation(Identifier.withDefaultNamespace("piglin_brute"), "helmet"),
        new ModelLayerLocation(Identifier.withDefaultNamespace("piglin_brute"), "chestplate"),
        new ModelLayerLocation(Identifier.withDefaultNamespace("piglin_brute"), "leggings"),
        new ModelLayerLocation(Identifier.withDefaultNamespace("piglin_brute"), "boots"));

    private ModelLayers() {}

    private static ModelLayerLocation create(String model) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main");
    }
}
