/*
 * Holds the settings JSON in one static root and answers banner flags and NPC and villager
 * settings from it. load replaces the root, and each accessor parses the current root on every
 * call, so calls made before load see the defaults of an empty object.
 */
package net.garnotec.vineryport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.nio.file.Files;
import java.nio.file.Path;

public final class VineryExtraConfig {
    private static JsonObject root = new JsonObject();

    public static void load(Path path) {
        // A missing file leaves the current root unchanged.
        if (!Files.exists(path)) return;
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot load Vinery settings", exception);
        }
    }

    public static boolean bannerEffect() {
        return flag("giveEffect", true);
    }

    public static boolean bannerTooltip() {
        // The tooltip can show only while the effect itself is enabled.
        return bannerEffect() && flag("showTooltip", true);
    }

    public static VineryNpcConfig npc() {
        return VineryNpcConfig.parse(root);
    }

    public static VineryVillagerConfig villagers() {
        return VineryVillagerConfig.parse(root);
    }

    private static boolean flag(String name, boolean fallback) {
        // Flags live under items.banner; a missing section or key returns the given fallback.
        JsonObject items = root.getAsJsonObject("items");
        JsonObject banner = items == null ? null : items.getAsJsonObject("banner");
        return banner != null && banner.has(name) ? banner.get(name).getAsBoolean() : fallback;
    }

    private VineryExtraConfig() {}
}
