/*
 * Loads the worldgen switches and numbers from fossil-worldgen.json in the Fabric config
 * directory, first writing the defaults there if the file is missing. get caches the first result
 * under a lock. load reads the file and falls back to DEFAULTS on any error. parse overlays the
 * file's keys on the serialised defaults after checking each one.
 */
package net.garnotec.fossilsport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class FossilsWorldgenConfig {
    public record Values(boolean generateFossils, boolean generatePermafrost, boolean generateVolcanicRock,
                         boolean generateMoai, boolean generateVolcanoBiome, int volcanoBiomeRarity,
                         boolean spawnAlligatorGar, int alligatorGarSpawnWeight,
                         boolean spawnCoelacanth, int coelacanthSpawnWeight,
                         boolean spawnNautilus, int nautilusSpawnWeight,
                         boolean spawnSturgeon, int sturgeonSpawnWeight,
                         boolean generateHellShips) {
    }

    /**
     * Values follow the record's component order, for example volcanoBiomeRarity 7,
     * alligatorGarSpawnWeight 4 and sturgeonSpawnWeight 5.
     */
    public static final Values DEFAULTS = new Values(true, true, true, true,
            true, 7, true, 4, true, 3, true, 2, true, 5, true);
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    private static Values current;

    public static Values parse(JsonObject input) {
        // Serialising DEFAULTS gives one key per record component, so absent keys keep their
        // defaults and any key not found here is rejected, as is a JSON null value.
        JsonObject merged = JSON.toJsonTree(DEFAULTS).getAsJsonObject();
        for (Map.Entry<String, JsonElement> row : input.entrySet()) {
            JsonElement old = merged.get(row.getKey());
            JsonElement value = row.getValue();
            if (old == null || !value.isJsonPrimitive()) {
                throw new IllegalArgumentException("Unknown/invalid generation option: " + row.getKey());
            }
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            // Each key's type is taken from its default, so a boolean option must stay a JSON
            // boolean and the string "true" is refused.
            if (old.getAsJsonPrimitive().isBoolean()) {
                if (!primitive.isBoolean()) {
                    throw new IllegalArgumentException("Invalid generation value: " + row.getKey());
                }
            } else {
                // Numbers must be finite whole values from the minimum up to 1000000:
                // sturgeonSpawnWeight 0 passes, while volcanoBiomeRarity 0, any 2.5 or the string
                // "5" throws.
                int minimum = row.getKey().endsWith("SpawnWeight") ? 0 : 1;
                if (!primitive.isNumber() || !Double.isFinite(primitive.getAsDouble())
                        || primitive.getAsDouble() != Math.rint(primitive.getAsDouble())
                        || primitive.getAsDouble() < minimum || primitive.getAsDouble() > 1_000_000) {
                    throw new IllegalArgumentException("Invalid generation value: " + row.getKey());
                }
            }
            merged.add(row.getKey(), value);
        }
        return JSON.fromJson(merged, Values.class);
    }

    public static synchronized Values get() {
        // Loaded once, so later edits to the file are not re-read by get.
        if (current == null) current = load();
        return current;
    }

    private static Values load() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("fossil-worldgen.json");
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                // CREATE_NEW throws if the file appeared in the meantime, and that error is caught
                // below like any other.
                Files.writeString(path, JSON.toJson(DEFAULTS), StandardOpenOption.CREATE_NEW);
            }
            return parse(JsonParser.parseString(Files.readString(path)).getAsJsonObject());
        } catch (Exception error) {
            FossilsPort.LOGGER.error("Fossils generation config rejected; retaining pinned defaults: {}", path, error);
            return DEFAULTS;
        }
    }

    private FossilsWorldgenConfig() {}
}
