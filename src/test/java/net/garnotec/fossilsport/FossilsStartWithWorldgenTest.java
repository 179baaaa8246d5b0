/*
 * Starts the mods with the worldgen flag on and follows what it changes. It checks the generation
 * config file, Fabric biome modifications on a registered swamp and beach, the plains village
 * house pool, and the TerraBlender region with its surface rules. Biomes and the pool are
 * registered into the built-in registry access before the servers start. The assertions after each
 * start check what the shipped data filled in.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.TestHost;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import org.junit.jupiter.api.Test;
import terrablender.api.MaterialRuleManager;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.TerraBlenderApi;

/** Runs in its own surefire execution, whose JVM starts the mods with -Dfossil.worldgen.enabled=true. */
class FossilsStartWithWorldgenTest {
    @Test
    void worldgenFlagAddsBiomeChangesVillageHousesAndTheTerraBlenderRegion() throws IOException {
        // The start reads the generation config, writing its defaults when the file is absent.
        Path config = FabricLoader.getInstance().getConfigDir().resolve("fossil-worldgen.json");
        // Removed first, so that the exists check below sees a file written by the start.
        Files.deleteIfExists(config);
        // The pass line must report worldgen=true.
        assertTrue(TestHost.startLog().contains("FOSSILS_PORT_INIT_PASS slice=v1-overworld-catalogue-local10-native-r16 worldgen=true"), TestHost.startLog());
        assertTrue(Files.exists(config));
        RegistryAccess access = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
        // The host's data: a swamp and the plains village houses.
        Registry<Biome> biomes = access.lookupOrThrow(Registries.BIOME);
        // applyTo runs the registered biome modifications on the swamp, which must be in the
        // registry before it can be looked up.
        Registry.register(biomes, Biomes.SWAMP.identifier(), new Biome(0.8F, 0.9F, true));
        BiomeModifications.applyTo(biomes.get(Biomes.SWAMP).orElseThrow());
        Biome swamp = biomes.getValue(Biomes.SWAMP);
        // The swamp gains the amber ore among its underground ore features, and the alligator gar
        // as the first spawn in that fish's mob category.
        assertTrue(swamp.getGenerationSettings().features(GenerationStep.Decoration.UNDERGROUND_ORES).stream().anyMatch(key -> key.identifier().equals(FossilsRegistry.id("ore_amber"))));
        assertEquals(FossilsFish.types().get(FossilSpecies.ALLIGATOR_GAR), swamp.getMobSettings().getMobs(FossilsFish.types().get(FossilSpecies.ALLIGATOR_GAR).getCategory()).get(0).type());
        // An empty plains house pool for the start to extend.
        StructureTemplatePool houses = Registry.register(access.lookupOrThrow(Registries.TEMPLATE_POOL), Identifier.withDefaultNamespace("village/plains/houses"), new StructureTemplatePool(List.of()));
        Registry.register(biomes, Biomes.BEACH.identifier(), new Biome(0.8F, 0.4F, true));
        BiomeModifications.applyTo(biomes.get(Biomes.BEACH).orElseThrow());
        // Starting a server loads the shipped data, the point at which the placed features and
        // house templates named by the modifications become available.
        MinecraftServer server = TestHost.startServer();
        server.stopServer();
        // The placed features the biome changes name load from the shipped data: the swamp's ores and the beach's moai.
        var features = List.of(swamp.getGenerationSettings().features(GenerationStep.Decoration.UNDERGROUND_ORES), biomes.getValue(Biomes.BEACH).getGenerationSettings().features(GenerationStep.Decoration.SURFACE_STRUCTURES));
        // Six ore features on the swamp and one surface structure on the beach, each of which must
        // resolve to a loaded placed feature.
        assertEquals(List.of(6, 1), features.stream().map(List::size).toList());
        features.stream().flatMap(List::stream).forEach(key -> assertNotNull(access.lookupOrThrow(Registries.PLACED_FEATURE).getValue(key), key.toString()));
        // The two added entries include the paleo house top piece.
        assertEquals(2, houses.getTemplates().size());
        assertTrue(houses.getTemplates().toString().contains("fossil:houses/paleo_house_plains_top"), houses.getTemplates().toString());
        // A second start finds the pool already extended: each house stays in it once.
        TestHost.startServer().stopServer();
        // Still two after the second start, so extending the pool does not add a house that is
        // already in it.
        assertEquals(2, houses.getTemplates().size());
        FabricLoader.getInstance().getEntrypoints("terrablender", TerraBlenderApi.class).forEach(TerraBlenderApi::onTerraBlenderInitialized);
        var region = Regions.get(RegionType.OVERWORLD).stream().filter(known -> known.getName().getNamespace().equals("fossil")).findFirst().orElseThrow();
        assertEquals(7, region.getWeight());
        // The point consumer discards everything; only the replacement table filled during
        // addBiomes is checked, where badlands maps to VOLCANO.
        region.addBiomes(biomes, point -> {});
        assertEquals(FossilsTerraBlender.VOLCANO, region.replacements().get(Biomes.BADLANDS));
        // With the flag on, the same load condition now passes, and fossil surface rules exist for
        // the overworld.
        assertTrue(ResourceConditions.objectMatchesConditions(JsonParser.parseString("{\"fabric:load_conditions\":[{\"condition\":\"fossil:worldgen_enabled\"}]}").getAsJsonObject(), RegistryOps.RegistryInfoLookup.BUILT_IN));
        assertNotNull(MaterialRuleManager.rules(MaterialRuleManager.RuleCategory.OVERWORLD, "fossil").get());
    }
}
