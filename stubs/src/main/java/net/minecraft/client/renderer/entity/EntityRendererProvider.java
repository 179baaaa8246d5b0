// Stand-in for Minecraft's EntityRendererProvider (host program's renderer, not rebuilt): makes an entity renderer
// from a context that bakes model layers (those mods register first, then the game's own).
package net.minecraft.client.renderer.entity;

import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    class Context {
        private final ItemModelResolver itemModelResolver = new ItemModelResolver();
        /**
         * Each context builds all game layer definitions anew; the game instead bakes from one
         * shared entity model set.
         */
        private final Map<ModelLayerLocation, LayerDefinition> vanillaLayers = LayerDefinitions.createRoots();

        public ItemModelResolver getItemModelResolver() { return itemModelResolver; }

        public ModelPart bakeLayer(ModelLayerLocation layer) {
            ModelLayerRegistry.TexturedLayerDefinitionProvider provider = ModelLayerRegistry.provider(layer);
            LayerDefinition definition = provider != null ? provider.createModelData() : vanillaLayers.get(layer);
            if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
            return definition.bakeRoot();
        }
    }
}
