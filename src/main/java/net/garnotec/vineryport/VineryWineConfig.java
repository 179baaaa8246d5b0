/*
 * Holds the wine aging settings, loaded from a JSON file or left at their defaults when the file
 * does not exist. load replaces the shared current value, which current() returns. parse reads
 * numbers under items.wine, using the same fallbacks as DEFAULTS. Settings.stamp clamps the values
 * into a VineryWineYear for a given day.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class VineryWineConfig {
    /**
     * Argument order is daysPerYear 24, yearsPerEffectLevel 6, startDuration 1800, durationPerYear
     * 200, maxDuration 15000, maxLevel 5; the fallbacks in parse repeat these numbers.
     */
    static final Settings DEFAULTS = new Settings(24, 6, 1800, 200, 15_000, 5);
    private static Settings current = DEFAULTS;

    record Settings(int daysPerYear, int yearsPerEffectLevel, int startDuration, int durationPerYear,
                    int maxDuration, int maxLevel) {
        /**
         * The first two values are raised to at least 1 and the rest to at least 0, so a
         * daysPerYear of 0 becomes 1 and a durationPerYear of -5 becomes 0; the day passes through
         * unchanged.
         */
        VineryWineYear stamp(int day) {
            return new VineryWineYear(day, Math.max(1, daysPerYear), Math.max(1, yearsPerEffectLevel),
                    Math.max(0, startDuration), Math.max(0, durationPerYear),
                    Math.max(0, maxDuration), Math.max(0, maxLevel));
        }
    }

    static Settings current() {
        return current;
    }

    /**
     * A missing file resets to the defaults. An unreadable file, malformed JSON or a non-numeric
     * value throws IllegalStateException and leaves the previous settings in place.
     */
    static void load(Path path) {
        if (!Files.exists(path)) {
            current = DEFAULTS;
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            current = parse(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException | RuntimeException error) {
            throw new IllegalStateException("Cannot read Vinery wine aging configuration: " + path, error);
        }
    }

    static Settings parse(JsonObject root) {
        JsonObject items = root.has("items") ? root.getAsJsonObject("items") : new JsonObject();
        JsonObject wine = items.has("wine") ? items.getAsJsonObject("wine") : new JsonObject();
        return new Settings(value(wine, "daysPerYear", 24), value(wine, "yearsPerEffectLevel", 6),
                value(wine, "startDuration", 1_800), value(wine, "durationPerYear", 200),
                value(wine, "maxDuration", 15_000), value(wine, "maxLevel", 5));
    }

    private static int value(JsonObject object, String key, int fallback) {
        return object.has(key) ? object.get(key).getAsInt() : fallback;
    }
}
