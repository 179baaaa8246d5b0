/*
 * Holds the fern tick rate, read from a one-key JSON file in the config directory when the server
 * starts and again after each successful data pack reload. reload() writes a default file if none
 * exists, checks the contents strictly, and changes the rate only when every check passes; any
 * failure is logged and the previous value is kept.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

/** Strict loader for the single fern tick rate setting. */
public final class FossilsPlantConfig {
	/**
	 * Volatile so that readers on other threads see a value written by reload(); it stays 2 until
	 * the first successful reload.
	 */
	private static volatile int rate = 2;

	private FossilsPlantConfig() {
	}

	public static int tickRate() {
		return rate;
	}

	public static boolean reload(Path path) {
		try {
			if (!Files.exists(path)) {
				Files.createDirectories(path.getParent());
				// CREATE_NEW fails if the file appears between the check and the write; that error
				// goes to the catch block and leaves the rate unchanged.
				Files.writeString(path, "{\n  \"fernTickRate\": 2\n}\n", StandardOpenOption.CREATE_NEW);
			}
			JsonObject json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
			// Any extra key fails the check, so {"fernTickRate": 2, "x": 1} is rejected because
			// its size is 2.
			if (json.size() != 1 || !json.has("fernTickRate") || !json.get("fernTickRate").isJsonPrimitive()
				|| !json.getAsJsonPrimitive("fernTickRate").isNumber())
				throw new IllegalArgumentException("Expected fernTickRate");
			double value = json.get("fernTickRate").getAsDouble();
			// For example, 2.5 fails the whole-number check, while 0 and 1000001 fall outside the
			// range; NaN and infinity fail the finiteness test.
			if (!Double.isFinite(value) || value != Math.rint(value) || value < 1 || value > 1_000_000)
				throw new IllegalArgumentException("Invalid fernTickRate");
			rate = (int) value;
			return true;
		} catch (Exception error) {
			FossilsPort.LOGGER.error("Fossils plant configuration rejected; retaining prior interval", error);
			return false;
		}
	}

	public static void initialize() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("fossil-plants.json");
		ServerLifecycleEvents.SERVER_STARTING.register(server -> reload(path));
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> {
			if (success) reload(path);
		});
	}
}
