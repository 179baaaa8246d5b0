// Stand-in for Minecraft's BiomeGenerationSettings (host program, not rebuilt): the placed features of a biome, by
// generation step.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettings {
    private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

    public List<ResourceKey<PlacedFeature>> features(GenerationStep.Decoration step) { return features.getOrDefault(step, List.of()); }

    /**
     * Mutable here; Minecraft's generation settings are fixed once built.
     */
    public void addFeature(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
        features.computeIfAbsent(step, ignored -> new ArrayList<>()).add(feature);
    }
}
