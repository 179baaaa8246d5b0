/*
 * Keeps the machine timing and fluid settings in a static field that holds built-in defaults until
 * load replaces them from a JSON file. load reads the blocks object, takes each value or its
 * default and range-checks it through value. A missing file keeps the current settings. A read
 * error or any value out of range throws IllegalStateException, and settings is only assigned
 * after all five values pass, so the earlier settings stay in place.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class VineryMachineConfig {
    private static Settings settings = new Settings(6000, 100, 25, 600, 800);

    record Settings(int fermentationTime, int maxFluid, int fluidIncrease, int mashingTime, int pressFermentationTime) {
    }

    static Settings current() { return settings; }

    static void load(Path path) {
        if (!Files.exists(path)) return;
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // Without a blocks object every setting takes its default.
            JsonObject blocks = root.has("blocks") ? root.getAsJsonObject("blocks") : new JsonObject();
            // maxFluidLevel must lie between 100 and 10000, and the other settings between 1 and
            // 10000.
            settings = new Settings(value(blocks,"totalFermentationTime",6000,1), value(blocks,"maxFluidLevel",100,100), value(blocks,"maxFluidIncrease",25,1), value(blocks,"applePressMashingTime",600,1), value(blocks,"applePressFermentationTime",800,1));
        } catch (IOException | RuntimeException error) {
            throw new IllegalStateException("Cannot read Vinery machine configuration: " + path, error);
        }
    }

    private static int value(JsonObject blocks, String key, int fallback, int minimum) {
        // A value that is not a number throws here, and load wraps that in IllegalStateException.
        int value = blocks.has(key) ? blocks.get(key).getAsInt() : fallback;
        if (value < minimum || value > 10000) throw new IllegalArgumentException("Vinery blocks." + key + " must be between " + minimum + " and 10000");
        return value;
    }

    private VineryMachineConfig() {}
}
