/*
 * Reads the apple growth chance from a JSON settings file into a static value that defaults to
 * 0.4. load runs the file through parse and stores the result, which chance then returns.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class VineryFruitConfig {
    private static double chance = 0.4;

    static double chance() {
        return chance;
    }

    static double parse(JsonObject root) {
        if (!root.has("blocks")) return 0.4;
        JsonObject blocks = root.getAsJsonObject("blocks");
        if (!blocks.has("appleGrowthChance")) return 0.4;
        double value = blocks.get("appleGrowthChance").getAsDouble();
        // Only non-finite numbers are rejected here; a missing section or key falls back to 0.4.
        if (!Double.isFinite(value)) {
            throw new IllegalArgumentException("Non-finite Vinery appleGrowthChance");
        }
        return value;
    }

    static void load(Path path) {
        if (!Files.exists(path)) {
            chance = 0.4;
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            chance = parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException | RuntimeException exception) {
            throw new IllegalStateException(
                    "Cannot read Vinery fruit growth configuration: " + path,
                    exception
            );
        }
    }
}
