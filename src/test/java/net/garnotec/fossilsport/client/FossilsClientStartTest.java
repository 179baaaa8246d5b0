/*
 * Covers the client side of the mod start: the screens, renderers, particles, key mappings and
 * payload receivers the client entrypoint registers. It also covers the Bedrock model export
 * switched on by a system property, and the JEI plugin listing machine recipes once a client has
 * joined a server. The export test starts a second client in a class loader of its own, while the
 * others use the shared TestHost client.
 */
package net.garnotec.fossilsport.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.runtime.IJeiRuntime;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.garnotec.TestHost;
import net.garnotec.fossilsport.FossilSpecies;
import net.garnotec.fossilsport.FossilsCreatures;
import net.garnotec.fossilsport.FossilsDinopedia;
import net.garnotec.fossilsport.FossilsLaser;
import net.garnotec.fossilsport.FossilsMachines;
import net.garnotec.fossilsport.FossilsProgression;
import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.FossilsTar;
import net.garnotec.fossilsport.FossilsToys;
import net.garnotec.fossilsport.FossilsWorldgen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class FossilsClientStartTest {
    @Test
    void clientStartRegistersScreensRenderersParticlesKeysAndReceivers() {
        TestHost.client();
        // Each of the six menus must have a screen constructor registered.
        for (var menu : new net.minecraft.world.inventory.MenuType<?>[] {FossilsMachines.ANALYZER_MENU, FossilsMachines.VAT_MENU, FossilsMachines.SIFTER_MENU, FossilsMachines.WORKTABLE_MENU, FossilsCreatures.FEEDER_MENU, FossilsDinopedia.MENU})
            assertNotNull(MenuScreens.getConstructor(menu));
        // Every species needs an entity renderer provider; orElseThrow fails on a species with no
        // registered entity type.
        for (FossilSpecies species : FossilSpecies.values())
            assertNotNull(EntityRendererRegistry.provider(BuiltInRegistries.ENTITY_TYPE.getOptional(FossilsRegistry.id(species.id())).orElseThrow()), species.id());
        assertNotNull(EntityRendererRegistry.provider(FossilsLaser.POINT));
        assertNotNull(BlockEntityRenderers.provider(FossilsProgression.CHEST_ENTITY));
        assertNotNull(BlockEntityRenderers.provider(FossilsMachines.VAT_ENTITY));
        // A fresh overworld ClientLevel is enough for each provider to build a particle at (0, 64,
        // 0) with zero speed.
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        // A null result counts as a missing provider, and the particle's registry id names it in
        // the failure.
        for (SimpleParticleType particle : new SimpleParticleType[] {FossilsToys.BUBBLE_PARTICLE, FossilsWorldgen.ASH, FossilsWorldgen.ASH_EMITTER, FossilsLaser.PARTICLE, FossilsTar.BUBBLE})
            assertNotNull(ParticleProviderRegistry.getInstance().createParticle(particle, level, 0, 64, 0, 0, 0, 0), BuiltInRegistries.PARTICLE_TYPE.getKey(particle).toString());
        // The fly-down key mapping is found by its translation key name.
        assertTrue(KeyMappingHelper.registered().stream().anyMatch(key -> key.getName().equals("key.fossil.fly_down")));
        // The five receivers match the five clientbound payload codecs the common start registers.
        for (String payload : new String[] {"care_config", "species_data", "food_data", "variant_data", "first_hatch_music"})
            assertTrue(ClientPlayNetworking.getGlobalReceivers().contains(FossilsRegistry.id(payload)), payload);
    }

    /** The client start with the export switch on writes the Bedrock models, each with its texture's size. */
    @Test
    void clientStartExportsTheBedrockModels() throws Exception {
        Path export = FabricLoader.getInstance().getConfigDir().resolve("garnotec-crossplay/native-models.json");
        // Deleting the export first makes the read below depend on this run writing it.
        Files.deleteIfExists(export);
        // Set before the new client starts so its start sees it, and cleared in finally so nothing
        // else in this JVM exports.
        System.setProperty("garnotec.crossplay.exportModels", "true");
        // The mods start once a class loader: this client starts in a loader of its own over the test's class path.
        List<URL> classPath = new ArrayList<>();
        // Each class path entry becomes a URL. With the platform loader as parent, the game and
        // mod classes load again in the new loader instead of being shared with the running test.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) classPath.add(Path.of(entry).toUri().toURL());
        try (URLClassLoader loader = new URLClassLoader(classPath.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // Main.main is invoked reflectively through that loader with no arguments, and the
            // export is read only after it returns.
            loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.clearProperty("garnotec.crossplay.exportModels");
        }
        JsonObject models = JsonParser.parseString(Files.readString(export)).getAsJsonObject().getAsJsonObject("models");
        for (String model : new String[] {"anu_statue", "anubite_statue", "sarcophagus", "anu_boss", "anubite", "anu_dead"}) {
            JsonObject entry = models.getAsJsonObject(model);
            // Width and height are joined as text, so the sarcophagus must read 128x64 and every
            // other model 64x64.
            assertEquals((model.equals("sarcophagus") ? 128 : 64) + "x64", entry.get("textureWidth") + "x" + entry.get("textureHeight"), model);
        }
    }

    /** JEI starts once the client is in a world: it finds the plugin by its entrypoint and reads the synchronized recipes. */
    @Test
    void jeiListsTheMachineCategoriesAndRecipes() {
        MinecraftServer server = TestHost.startServer();
        try {
            // A joined player gives the client a level whose synchronized recipes JEI reads.
            TestHost.player(server, "Curator");
            // The runtime is built from the plugins declared under the jei_mod_plugin entrypoint.
            IJeiRuntime runtime = IJeiRuntime.start(FabricLoader.getInstance().getEntrypoints("jei_mod_plugin", IModPlugin.class));
            Map<String, Integer> expected = Map.of("fossil:analyzer", 4, "fossil:culture_vat", 92, "fossil:sifter", 3, "fossil:worktable", 3);
            assertEquals(expected, shown(runtime));
            // A later synchronization swaps the shown recipes for the new ones without listing any twice.
            ClientRecipeSynchronizedEvent.EVENT.invoker().onRecipesSynchronized(TestHost.client(), TestHost.client().level.recipeAccess().getSynchronizedRecipes());
            assertEquals(expected, shown(runtime));
            // The analyzer recipe type is rebuilt from its uid and entry class to look up its
            // catalysts, and the analyzer block's item must come first.
            var analyzer = mezz.jei.api.recipe.types.IRecipeType.create("fossil", "analyzer", FossilsJeiPlugin.Entry.class);
            assertEquals(FossilsRegistry.ANALYZER.asItem(), runtime.catalysts().catalysts(analyzer).get(0).getItem());
            // The culture vat must carry an ingredient info entry.
            assertTrue(runtime.recipes().ingredientInfo().containsKey(FossilsRegistry.CULTURE_VAT));
        } finally {
            server.stopServer();
        }
    }

    private static Map<String, Integer> shown(IJeiRuntime runtime) {
        // Maps each category's recipe type uid to its recipe count, keeping only the fossil
        // namespace so other mods' categories stay out. The comparison with the expected map
        // ignores the insertion order.
        Map<String, Integer> shown = new LinkedHashMap<>();
        runtime.categories().categories().stream().filter(category -> category.getRecipeType().getUid().getNamespace().equals("fossil"))
                .forEach(category -> shown.put(category.getRecipeType().getUid().toString(), runtime.getRecipeManager().recipes(category.getRecipeType()).size()));
        return shown;
    }
}
