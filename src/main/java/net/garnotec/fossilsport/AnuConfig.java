/*
 * Holds the Anu gameplay options as one immutable snapshot and replaces it when the server starts
 * and after each successful data pack reload. A config file of defaults is written on first run.
 * The file is merged onto the defaults and checked, and a bad file keeps the previous snapshot.
 * Callers read the options by name and get an exception for any unknown name.
 */
package net.garnotec.fossilsport;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;

/** Loads the Anu options from the config file and serves them as immutable snapshots. */
public final class AnuConfig {
	public static final String ANU_BLOCK_PLACING = "anuBlockPlacing";
	public static final String ANUBITE_HAS_COOLDOWN = "anubiteHasCooldown";
	public static final String ANUBITE_COOLDOWN = "anubiteCooldown";

	/**
	 * The default cooldown is 72,000 ticks.
	 */
	public static final Values DEFAULTS = new Values(true, false, 72_000);
	private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();
	/**
	 * The field is volatile, so threads reading options see a new snapshot as soon as reload
	 * assigns it.
	 */
	private static volatile Values current = DEFAULTS;

	public static boolean debugEnabled() {
		return Boolean.getBoolean("fossil.debug");
	}

	public static boolean isEnabled(String option) {
		return switch (option) {
			case ANU_BLOCK_PLACING -> current.anuBlockPlacing();
			case ANUBITE_HAS_COOLDOWN -> current.anubiteHasCooldown();
			default -> throw new IllegalArgumentException(option);
		};
	}

	public static int getInt(String option) {
		if (option.equals(ANUBITE_COOLDOWN)) return current.anubiteCooldown();
		throw new IllegalArgumentException(option);
	}

	/**
	 * Keys missing from the input keep their defaults. Unknown keys, non-primitive values and
	 * values of the wrong type throw. The cooldown must be a whole number from 1 to
	 * Integer.MAX_VALUE, so 20.0 is accepted and 1.5 or 0 is rejected.
	 */
	public static Values parse(JsonObject input) {
		JsonObject merged = JSON.toJsonTree(DEFAULTS).getAsJsonObject();
		for (var entry : input.entrySet()) {
			if (!merged.has(entry.getKey()) || !entry.getValue().isJsonPrimitive()) {
				throw new IllegalArgumentException("Unknown/invalid Anu option: " + entry.getKey());
			}
			var value = entry.getValue().getAsJsonPrimitive();
			if (entry.getKey().equals(ANUBITE_COOLDOWN)) {
				if (!value.isNumber()) throw new IllegalArgumentException("Expected cooldown ticks");
				double number = value.getAsDouble();
				if (!Double.isFinite(number) || number != Math.rint(number) || number < 1 || number > Integer.MAX_VALUE) {
					throw new IllegalArgumentException("Invalid cooldown ticks");
				}
			} else if (!value.isBoolean()) {
				throw new IllegalArgumentException("Expected boolean: " + entry.getKey());
			}
			merged.add(entry.getKey(), value);
		}
		return JSON.fromJson(merged, Values.class);
	}

	/**
	 * The path is resolved once. A failed data pack reload leaves the current values untouched.
	 */
	public static void initialize() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("fossil-anu.json");
		ServerLifecycleEvents.SERVER_STARTING.register(server -> reload(path));
		ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) -> { if (success) reload(path); });
	}

	/**
	 * CREATE_NEW fails if the file appears between the existence check and the write. Every
	 * failure, including a parse or validation error, is only logged.
	 */
	private static void reload(Path path) {
		try {
			if (!Files.exists(path)) {
				Files.createDirectories(path.getParent());
				Files.writeString(path, JSON.toJson(DEFAULTS), StandardOpenOption.CREATE_NEW);
			}
			current = parse(JsonParser.parseString(Files.readString(path)).getAsJsonObject());
		} catch (Exception failure) {
			FossilsPort.LOGGER.error("Anu configuration rejected; retaining prior values", failure);
		}
	}

	private AnuConfig() {
	}
	public record Values(boolean anuBlockPlacing, boolean anubiteHasCooldown, int anubiteCooldown) {}
}
