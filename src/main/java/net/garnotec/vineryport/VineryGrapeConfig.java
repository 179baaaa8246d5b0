/*
 * Holds one shared grape growth chance, 0.5 until a config is loaded. load reads a JSON file and
 * sets that value, which chance() then returns. parse pulls the number from
 * blocks.grapeGrowthChance.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class VineryGrapeConfig {
    private static double chance = .5;
    static double chance() { return chance; }
    static double parse(JsonObject root) {
        // A missing blocks object or missing key gives 0.5, not an error. Any finite number is
        // returned as it is, including values outside 0 to 1.
        if (!root.has("blocks")) return .5;
        JsonObject blocks = root.getAsJsonObject("blocks");
        if (!blocks.has("grapeGrowthChance")) return .5;
        double value = blocks.get("grapeGrowthChance").getAsDouble();
        if (!Double.isFinite(value)) throw new IllegalArgumentException("Non-finite Vinery grapeGrowthChance");
        return value;
    }
    static void load(Path path) {
        if (!Files.exists(path)) { chance = .5; return; }
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            chance = parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException | RuntimeException e) {
            // Read errors, JSON errors, wrong types and the non-finite check are all rethrown with
            // the path attached, and chance keeps its previous value.
            throw new IllegalStateException("Cannot read Vinery grape growth configuration: " + path, e);
        }
    }
}
