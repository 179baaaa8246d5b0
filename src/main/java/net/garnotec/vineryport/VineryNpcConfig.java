/*
 * Holds the three winemaker spawn values. parse reads each one from the "npc" object of the loaded
 * config root, and the constructed object is never changed afterwards.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonObject;

/**
 * Wandering winemaker spawn settings from the "npc" object of vinery.json. Each missing key keeps
 * its default on its own.
 */
public final class VineryNpcConfig {
    /**
     * Chance, compared with a value in [0, 1), that a vanilla trader spawn attempt brings the
     * winemaker instead.
     */
    public final double spawnChance;
    /**
     * Whether the winemaker comes with mules; true unless the file sets it false.
     */
    public final boolean spawnWithMules;
    /**
     * Ticks before the winemaker leaves; 48000 is two game days.
     */
    public final int spawnDelay;

    private VineryNpcConfig(double spawnChance, boolean spawnWithMules, int spawnDelay) {
        this.spawnChance = spawnChance;
        this.spawnWithMules = spawnWithMules;
        this.spawnDelay = spawnDelay;
    }

    /**
     * A present "npc" member that is not an object, or a value of the wrong type, throws.
     */
    public static VineryNpcConfig parse(JsonObject root) {
        // With no "npc" member an empty object stands in, so every key below takes its default.
        JsonObject npc = root.has("npc") ? root.getAsJsonObject("npc") : new JsonObject();
        // Defaults are 0.5, true and 48000; spawnWithMules is read as "absent or true".
        return new VineryNpcConfig(
                npc.has("spawnChance") ? npc.get("spawnChance").getAsDouble() : 0.5,
                !npc.has("spawnWithMules") || npc.get("spawnWithMules").getAsBoolean(),
                npc.has("spawnDelay") ? npc.get("spawnDelay").getAsInt() : 48_000);
    }
}
