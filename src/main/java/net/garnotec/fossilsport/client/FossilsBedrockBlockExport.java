/*
 * When the garnotec.crossplay.exportBlocks property is set, walks the block registry, keeps only
 * the blocks in the mod's namespace, and writes one JSON entry per block. Each entry holds the
 * block id, every state property with its possible values by serialized name, and a flag telling
 * whether the presentation catalogue lists that id. initialize decides whether to run, write
 * builds the document and writes it to disk, and values turns one property into an array. Entries
 * follow the registry's iteration order.
 */
package net.garnotec.fossilsport.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.garnotec.fossilsport.FossilsBlockPresentation;
import net.garnotec.fossilsport.FossilsPort;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The block counterpart of FossilsBedrockAssetExport: one pretty-printed JSON file listing every
 * fossil block with its state properties and whether a block entity renderer draws it.
 */
public final class FossilsBedrockBlockExport {
	/**
	 * Shared by every export; write adds a newline after the pretty-printed text so the file ends
	 * on a line break.
	 */
	private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

	/**
	 * Runs in the client only when the garnotec.crossplay.exportBlocks system property is "true",
	 * after the common initializer has registered every block. An existing export is replaced.
	 */
	static void initialize() {
		// Boolean.getBoolean is true only when the property exists and equals "true", ignoring
		// case; if it is unset or holds any other value, nothing is written.
		if (!Boolean.getBoolean("garnotec.crossplay.exportBlocks")) {
			return;
		}
		// The path resolves under Fabric's config directory, so the file lands in a
		// garnotec-crossplay subfolder there.
		write(FabricLoader.getInstance().getConfigDir().resolve("garnotec-crossplay/native-blocks.json"));
	}

	private static void write(Path output) {
		// The presentation catalogue names the blocks that block entity renderers draw.
		List<?> rendered = (List<?>) new FossilsBlockPresentation().apply("catalogue").get("ids");
		var blocks = new JsonArray();
		for (Block block : BuiltInRegistries.BLOCK) {
			Identifier id = BuiltInRegistries.BLOCK.getKey(block);
			// Vanilla blocks and other mods' blocks are skipped; only ids whose namespace equals
			// FossilsPort.MOD_ID reach the export.
			if (!id.getNamespace().equals(FossilsPort.MOD_ID)) {
				continue;
			}
			var entry = new JsonObject();
			entry.addProperty("id", id.toString());
			var properties = new JsonObject();
			// Each property name maps to its array of values; a block with no state properties
			// gets an empty "properties" object.
			for (Property<?> property : block.getStateDefinition().getProperties()) {
				properties.add(property.getName(), values(property));
			}
			entry.add("properties", properties);
			// contains uses equals against the string form "namespace:path", so only catalogue
			// entries holding exactly that string mark a block as rendered.
			entry.addProperty("blockEntityRendered", rendered.contains(id.toString()));
			blocks.add(entry);
		}
		var root = new JsonObject();
		// Readers can check this number before parsing the rest of the layout.
		root.addProperty("schemaVersion", 1);
		root.addProperty("source", "native block registry and state definitions; no world or player data");
		root.add("blocks", blocks);
		try {
			// toAbsolutePath ensures getParent is not null even for a bare file name;
			// createDirectories does nothing if the folder already exists.
			Files.createDirectories(output.toAbsolutePath().getParent());
			// writeString truncates and overwrites any existing file, writing UTF-8 by default.
			Files.writeString(output, JSON.toJson(root) + '\n');
		} catch (java.io.IOException error) {
			// A disk failure is rethrown unchecked, so it propagates out of initialize instead of
			// being silently swallowed.
			throw new java.io.UncheckedIOException(error);
		}
	}

	/** The property's values by their serialized names, in the property's own order. */
	private static <T extends Comparable<T>> JsonArray values(Property<T> property) {
		// T captures the wildcard of the caller's Property<?>, which lets getName(T) accept each
		// value without a cast.
		var values = new JsonArray();
		for (T value : property.getPossibleValues()) {
			values.add(property.getName(value));
		}
		return values;
	}

	/**
	 * Only static members are used, so no instance is ever created.
	 */
	private FossilsBedrockBlockExport() {
	}
}
