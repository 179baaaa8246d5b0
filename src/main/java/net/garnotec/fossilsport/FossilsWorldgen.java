/*
 * Registers the ash vent block, two ash particle types and four worldgen feature codecs, then adds
 * ores, moai statues and fish spawns to biomes through Fabric's BiomeModifications. The biome
 * changes and the config read happen only when the JVM system property fossil.worldgen.enabled is
 * true. The enabled check comes after the registrations, so the block, particle and feature types
 * exist whatever the property says. The ore, placed and fish helpers each build a placed-feature
 * or spawn entry from a FossilsRegistry id.
 */
package net.garnotec.fossilsport;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class FossilsWorldgen {
    /**
     * Set by initialize; both stay null until it has run.
     */
    public static SimpleParticleType ASH, ASH_EMITTER;

    /**
     * Looks up an already registered block by this mod's id and throws NoSuchElementException when
     * it is absent, so it only works after registration.
     */
    public static Block block(String id) { return BuiltInRegistries.BLOCK.getOptional(FossilsRegistry.id(id)).orElseThrow(); }
    /**
     * Boolean.parseBoolean accepts only "true" in any letter case, and a missing property falls
     * back to "false", so world generation is off by default.
     */
    public static boolean enabled() { return Boolean.parseBoolean(System.getProperty("fossil.worldgen.enabled", "false")); }

    public static void initialize() {
        ResourceKey<Block> ventKey = ResourceKey.create(Registries.BLOCK, FossilsRegistry.id("ash_vent"));
        Registry.register(BuiltInRegistries.BLOCK, ventKey.identifier(),
                new NativeVolcanoAshVent(BlockBehaviour.Properties.ofFullCopy(Blocks.AIR).setId(ventKey)));
        ASH = Registry.register(BuiltInRegistries.PARTICLE_TYPE, FossilsRegistry.id("volcano_vent_ash"), FabricParticleTypes.simple());
        ASH_EMITTER = Registry.register(BuiltInRegistries.PARTICLE_TYPE, FossilsRegistry.id("volcano_vent_ash_emitter"), FabricParticleTypes.simple());
        Registry.register(BuiltInRegistries.FEATURE_TYPE, FossilsRegistry.id("ash_disk"), AshDiskFeature.CODEC);
        Registry.register(BuiltInRegistries.FEATURE_TYPE, FossilsRegistry.id("moai_statue"), MoaiStatueFeature.CODEC);
        Registry.register(BuiltInRegistries.FEATURE_TYPE, FossilsRegistry.id("volcano_cone"), VolcanoConeFeature.CODEC);
        Registry.register(BuiltInRegistries.FEATURE_TYPE, FossilsRegistry.id("volcano_vent"), VolcanoVentFeature.CODEC);
        if (!enabled()) return;
        var config = FossilsWorldgenConfig.get();
        if (config.generateFossils()) {
            for (String id : new String[] { "ore_fossil_block_no_sandstone_upper", "ore_fossil_block_middle", "ore_fossil_block_deep" })
                ore(id, context -> true);
        }
        if (config.generateVolcanicRock()) ore("ore_volcanic_rock", context -> true);
        // Permafrost goes only to biomes with a base temperature below 0.15: a biome at 0.0
        // qualifies, one at 0.8 does not.
        if (config.generatePermafrost()) ore("ore_permafrost_block", context -> context.getBiome().getBaseTemperature() < 0.15F);
        // The two amber ores skip the config and are added whenever generation is enabled.
        ore("ore_amber", context -> true);
        ore("ore_amber_buried", context -> true);
        // Moai need both the beach biome key and a base temperature above 0.2, so a beach at 0.8
        // gets them and one at 0.05 does not.
        if (config.generateMoai()) BiomeModifications.addFeature(context -> context.getBiomeKey().equals(Biomes.BEACH)
                && context.getBiome().getBaseTemperature() > 0.2F, GenerationStep.Decoration.SURFACE_STRUCTURES, placed("moai_statue"));
        if (config.spawnAlligatorGar()) fish(FossilSpecies.ALLIGATOR_GAR, BiomeSelectors.includeByKey(Biomes.SWAMP), config.alligatorGarSpawnWeight());
        if (config.spawnCoelacanth()) fish(FossilSpecies.COELACANTH, BiomeSelectors.tag(BiomeTags.IS_OCEAN), config.coelacanthSpawnWeight());
        if (config.spawnNautilus()) fish(FossilSpecies.NAUTILUS, BiomeSelectors.tag(BiomeTags.IS_OCEAN), config.nautilusSpawnWeight());
        if (config.spawnSturgeon()) fish(FossilSpecies.STURGEON, BiomeSelectors.tag(BiomeTags.IS_RIVER), config.sturgeonSpawnWeight());
    }

    /**
     * Only builds a key; the placed feature it names is looked up when Fabric applies the biome
     * modifications.
     */
    private static ResourceKey<PlacedFeature> placed(String id) { return ResourceKey.create(Registries.PLACED_FEATURE, FossilsRegistry.id(id)); }
    private static void ore(String id, Predicate<BiomeSelectionContext> selector) {
        BiomeModifications.addFeature(selector, GenerationStep.Decoration.UNDERGROUND_ORES, placed(id));
    }
    /**
     * The spawn category comes from the entity type itself, and groups spawn 1 to 4 at a time at
     * the configured weight.
     */
    private static void fish(FossilSpecies species, Predicate<BiomeSelectionContext> selector, int weight) {
        EntityType<? extends NativeFishEntity> type = FossilsFish.types().get(species);
        BiomeModifications.addSpawn(selector, type.getCategory(), type, weight, 1, 4);
    }

    private FossilsWorldgen() {}
}
