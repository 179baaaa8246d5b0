// Stand-in for Fabric API's ModelLayerRegistry (host program, not rebuilt): the layer definition provider of each
// model layer, which renderer contexts bake.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, TexturedLayerDefinitionProvider> PROVIDERS = new ConcurrentHashMap<>();

    private ModelLayerRegistry() {}

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        if (PROVIDERS.putIfAbsent(location, provider) != null) throw new IllegalArgumentException("Duplicate model layer: " + location);
    }

    /** The provider registered for this layer, or null. */
    public static TexturedLayerDefinitionProvider provider(ModelLayerLocation location) {
        return PROVIDERS.get(location);
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createModelData();
    }
}
