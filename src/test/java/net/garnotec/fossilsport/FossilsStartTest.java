/*
 * Checks what the mod start leaves behind in a plain JVM without the worldgen flag. It looks at
 * the pass line in the start log, one entry in each registry, attributes for every species and the
 * payload codecs. It also checks the data packs a server loads at start, and that nothing reaches
 * TerraBlender or the worldgen-gated data.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.resource.conditions.v1.ResourceConditions;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.TestHost;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import org.junit.jupiter.api.Test;
import terrablender.api.MaterialRuleManager;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.TerraBlenderApi;

class FossilsStartTest {
    @Test
    void startRegistersEveryPartAndLogsThePass() {
        // The whole pass line must match, counts included; the log itself is the failure message.
        assertTrue(TestHost.startLog().contains("FOSSILS_PORT_INIT_PASS slice=v1-overworld-catalogue-local10-native-r16 worldgen=false species=64 nativeSpecies=64 geology=12 machines=6 plants=25 catalogueBlocks=189"), TestHost.startLog());
        // One known id per registry is enough to show that registry was filled.
        Map<Registry<?>, String> samples = Map.of(BuiltInRegistries.BLOCK, "drum", BuiltInRegistries.ITEM, "bio_goo", BuiltInRegistries.BLOCK_ENTITY_TYPE, "analyzer",
                BuiltInRegistries.MENU, "culture_vat", BuiltInRegistries.PARTICLE_TYPE, "bubble", BuiltInRegistries.SOUND_EVENT, "drum_single",
                BuiltInRegistries.FEATURE_TYPE, "fossil_vein", BuiltInRegistries.CREATIVE_MODE_TAB, "fa_mob_item_tab", BuiltInRegistries.RECIPE_SERIALIZER, "sifter");
        samples.forEach((registry, path) -> assertTrue(registry.containsKey(FossilsRegistry.id(path)), registry.key() + " " + path));
        // Every species needs an entity type under its id and default attributes; orElseThrow
        // fails the test for a missing type.
        for (FossilSpecies species : FossilSpecies.values()) {
            var type = BuiltInRegistries.ENTITY_TYPE.getOptional(FossilsRegistry.id(species.id())).orElseThrow();
            assertTrue(DefaultAttributes.hasSupplier(type), species.id());
        }
        // The five clientbound payloads and the one serverbound flight input each need a codec
        // registered on the matching side.
        for (String payload : new String[] {"care_config", "species_data", "food_data", "variant_data", "first_hatch_music"})
            assertNotNull(PayloadTypeRegistry.clientboundPlay().codec(FossilsRegistry.id(payload)), payload);
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codec(FossilsRegistry.id("flight_input")));
    }

    /** The data-pack copies: without them SERVER_STARTING rejects the species and animation reloads and wipes food and variants. */
    @Test
    void serverStartingLoadsTheShippedDataPacks() {
        // A one-element array lets the lambda given to TestHost.log hand out the started server.
        MinecraftServer[] server = new MinecraftServer[1];
        String log = TestHost.log(() -> server[0] = TestHost.startServer());
        try {
            // A rejected reload shows in the log, so its absence covers both the species and the
            // animation data.
            assertFalse(log.contains("rejected"), log);
            assertTrue(log.contains("Fossils species data published: 59 profiles") && log.contains("59 profiles from 56 resources"), log);
            // Beef scoring above zero as meat, and the ceratosaurus feathered variant naming its
            // texture, show the food and variant data survived the start.
            assertTrue(FossilsFood.points(server[0].overworld(), new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BEEF), FossilsFood.Type.MEAT) > 0);
            assertEquals("feathered", FossilsVariantData.get(server[0].overworld(), "ceratosaurus").get("feathered").texture());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later tests.
            server[0].stopServer();
        }
    }

    @Test
    void withoutTheWorldgenFlagTerraBlenderGetsNoRegionAndGatedDataStaysOut() {
        TestHost.client();
        // The TerraBlender entrypoints are called directly, as TerraBlender would call them on its
        // own start.
        FabricLoader.getInstance().getEntrypoints("terrablender", TerraBlenderApi.class).forEach(TerraBlenderApi::onTerraBlenderInitialized);
        assertTrue(Regions.get(RegionType.OVERWORLD).stream().noneMatch(region -> region.getName().getNamespace().equals("fossil")));
        assertNull(MaterialRuleManager.rules(MaterialRuleManager.RuleCategory.OVERWORLD, "fossil"));
        // The worldgen_enabled load condition evaluates false, so data guarded by it is not
        // loaded.
        assertFalse(ResourceConditions.objectMatchesConditions(JsonParser.parseString("{\"fabric:load_conditions\":[{\"condition\":\"fossil:worldgen_enabled\"}]}").getAsJsonObject(), RegistryOps.RegistryInfoLookup.BUILT_IN));
    }
}
