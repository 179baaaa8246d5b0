/*
 * Holds the machine settings the server currently uses and replaces them only when a config file
 * passes validation. reload reads the JSON file, writing the defaults first if the file is
 * missing. parse then overlays each key onto the serialized defaults and rejects the whole file on
 * any bad entry. A successful parse swaps the volatile current reference in one step, so get
 * always returns one complete Values; a failure is logged and keeps the previous Values.
 * initialize ties reload to server start and to each successful data pack reload.
 */
package net.garnotec.fossilsport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Validated server-scoped machine numeric configuration, retaining the last valid merge.
 */
public final class FossilsMachineConfig {
    /**
     * Component names double as the JSON keys, since parse starts from Gson's serialization of
     * DEFAULTS.
     */
    public record Values(boolean machinesRequireEnergy, int machineMaxEnergy,
                         int machineTransferRate, int machineEnergyUsage,
                         int cultureVatFailChance) {}
    public static final Values DEFAULTS = new Values(false, 1_000, 10, 1, 10);
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
    private static volatile Values current = DEFAULTS;
    private FossilsMachineConfig() {}
    public static Values get() { return current; }

    public static Values parse(JsonObject override) {
        // Keys absent from the override keep their default values, so a partial file is valid and
        // an empty object yields DEFAULTS.
        JsonObject merged = JSON.toJsonTree(DEFAULTS).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : override.entrySet()) {
            if (!merged.has(entry.getKey())) {
                throw new IllegalArgumentException("Unknown machine option: " + entry.getKey());
            }
            JsonElement value = entry.getValue();
            // A JSON null, array or object is not a primitive, so any of them rejects the file.
            if (!value.isJsonPrimitive()) {
                throw new IllegalArgumentException("Invalid machine option: " + entry.getKey());
            }
            if (entry.getKey().equals("machinesRequireEnergy")) {
                if (!value.getAsJsonPrimitive().isBoolean()) {
                    throw new IllegalArgumentException("Expected boolean: " + entry.getKey());
                }
            } else {
                if (!value.getAsJsonPrimitive().isNumber()) {
                    throw new IllegalArgumentException("Expected number: " + entry.getKey());
                }
                double number = value.getAsDouble();
                int maximum = entry.getKey().equals("cultureVatFailChance") ? 100 : 1_000_000;
                // Numbers must be finite, whole and between 1 and the maximum: for
                // cultureVatFailChance, 100 passes while 0, 101 and 2.5 are rejected.
                if (!Double.isFinite(number) || number != Math.rint(number) || number < 1 || number > maximum) {
                    throw new IllegalArgumentException("Machine option out of range: " + entry.getKey());
                }
            }
            merged.add(entry.getKey(), value);
        }
        return JSON.fromJson(merged, Values.class);
    }

    public static boolean reload(Path path) {
        try {
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, JSON.toJson(DEFAULTS), StandardOpenOption.CREATE_NEW);
            }
            // A root that is not a JSON object throws here and is handled like any other
            // rejection, as is a file created by someone else between the exists check and
            // CREATE_NEW.
            JsonObject root = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            Values parsed = parse(root);
            current = parsed;
            return true;
        } catch (Exception error) {
            FossilsPort.LOGGER.error("Fossils machine configuration rejected; retaining prior values: {}", path, error);
            return false;
        }
    }

    public static void initialize() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("fossil-machines.json");
        ServerLifecycleEvents.SERVER_STARTING.register(server -> reload(path));
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> {
            if (success) reload(path);
        });
    }
}
