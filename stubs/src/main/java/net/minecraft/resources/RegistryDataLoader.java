// Stand-in for Minecraft's RegistryDataLoader (host program, not rebuilt): fills the data-driven worldgen registries
// (configured and placed features) and the trade sets from data/<namespace>/<registry path>/<path>.json on the class
// path (worldgen/configured_feature, worldgen/placed_feature, trade_set).
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Unlike the game, which reads these files into new registries built for the world, this stub
 * registers them into the built-in registries and settles references between files by retrying
 * each file whose decoding throws until a round loads none.
 */
public final class RegistryDataLoader {
    private RegistryDataLoader() {}

    /**
     * Entries already present stay. Files may refer to each other in any order, so a file that fails is tried again
     * while others load; one that never loads is an error.
     */
    public static void load(ResourceManager resources) {
        Map<Runnable, String> pending = new LinkedHashMap<>();
        collect(resources, Registries.FEATURE, Feature.DIRECT_CODEC, pending);
        collect(resources, Registries.PLACED_FEATURE, PlacedFeature.DIRECT_CODEC, pending);
        collect(resources, Registries.TRADE_SET, net.minecraft.world.item.trading.TradeSet.DIRECT_CODEC, pending);
        while (!pending.isEmpty()) {
            List<Runnable> loaded = pending.keySet().stream().filter(RegistryDataLoader::tryRun).toList();
            if (loaded.isEmpty()) throw new IllegalStateException("Cannot load registry data " + pending.values());
            loaded.forEach(pending::remove);
        }
    }

    private static <E> void collect(ResourceManager resources, net.minecraft.resources.ResourceKey<? extends Registry<E>> key, Codec<E> codec, Map<Runnable, String> pending) {
        Registry<E> registry = RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY).lookupOrThrow(key);
        String folder = key.identifier().getPath();
        resources.listResources(folder, file -> file.getPath().endsWith(".json")).forEach((file, resource) -> {
            Identifier id = file.withPath(file.getPath().substring(folder.length() + 1, file.getPath().length() - ".json".length()));
            if (registry.containsKey(id)) return;
            JsonElement json = read(resource);
            pending.put(() -> Registry.register(registry, id, codec.parse(JsonOps.INSTANCE, json).getOrThrow()), id + " (" + folder + ")");
        });
    }

    private static boolean tryRun(Runnable load) {
        try {
            load.run();
            return true;
        } catch (RuntimeException error) {
            return false;
        }
    }

    private static JsonElement read(Resource resource) {
        try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException error) {
            throw new UncheckedIOException(error);
        }
    }
}
