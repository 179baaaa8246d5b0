/*
 * Holds the tar slime spawn settings read from fossil-tar.json in the config directory, and
 * replaces them only when the whole file validates. initialize schedules reload on server start
 * and after each successful data pack reload. get returns the last accepted Settings, which are
 * true and 75 before any load.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

public final class FossilsTarConfig {
    public record Settings(boolean spawnTarSlimes, int tarSlimesSpawnRate) {}
    /**
     * volatile makes a reload on one thread visible to readers on other threads, and the immutable
     * record is swapped out whole.
     */
    private static volatile Settings current = new Settings(true, 75);
    public static Settings get() { return current; }

    public static boolean reload(Path path) {
        try {
            // A missing file is written with the same defaults as the initial settings. CREATE_NEW
            // throws if the file appears in the meantime, and the catch below handles that.
            if (!Files.exists(path)) {
                Files.createDirectories(path.getParent());
                Files.writeString(path, "{\n  \"spawnTarSlimes\": true,\n  \"tarSlimesSpawnRate\": 75\n}\n", StandardOpenOption.CREATE_NEW);
            }
            JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            // The root must hold exactly these two keys, so an extra or missing key is rejected.
            // getAsJsonPrimitive throws on a nested object or array, and the catch turns that into
            // a rejection.
            if (!json.keySet().equals(Set.of("spawnTarSlimes", "tarSlimesSpawnRate"))
                    || !json.getAsJsonPrimitive("spawnTarSlimes").isBoolean()
                    || !json.getAsJsonPrimitive("tarSlimesSpawnRate").isNumber()) {
                throw new IllegalArgumentException("Expected spawnTarSlimes and tarSlimesSpawnRate");
            }
            double rate = json.get("tarSlimesSpawnRate").getAsDouble();
            // The rate must be a whole number from 1 to 1,000,000. For example, 75 or 75.0 pass,
            // while 75.5, 0 and NaN fail, so the int cast below is exact.
            if (!Double.isFinite(rate) || rate != Math.rint(rate) || rate < 1 || rate > 1_000_000) {
                throw new IllegalArgumentException("Invalid tarSlimesSpawnRate");
            }
            current = new Settings(json.get("spawnTarSlimes").getAsBoolean(), (int) rate);
            return true;
        } catch (Exception error) {
            FossilsPort.LOGGER.error("Fossils tar configuration rejected; retaining previous settings", error);
            return false;
        }
    }

    public static void initialize() {
        Path path = FabricLoader.getInstance().getConfigDir().resolve("fossil-tar.json");
        ServerLifecycleEvents.SERVER_STARTING.register(server -> reload(path));
        // A failed data pack reload skips the config reload.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, manager, success) -> { if (success) reload(path); });
    }
    private FossilsTarConfig() {}
}
