/*
 * Loads the bundled prop catalogue JSON and turns it into validated, immutable Definition records
 * for MinePropBlock. Each prop names a template that supplies its support, material, light,
 * hardness, resistance and box lists. The prop's own mirror flags are applied to every box. Any
 * value outside the accepted set fails the whole load with an exception instead of being skipped.
 */
package net.garnotec.minecraft.seal.props;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Strict parser for the bundled mine-prop catalogue. */
public final class MinePropCatalog {
	public record Box(double x0, double y0, double z0, double x1, double y1, double z1) {
		/**
		 * Reflects across the cell centre on the chosen axes and swaps min and max; e.g. x 2 to 5
		 * mirrored becomes 11 to 14.
		 */
		Box mirrored(boolean x, boolean z) {
			return new Box(x ? 16 - x1 : x0, y0, z ? 16 - z1 : z0, x ? 16 - x0 : x1, y1, z ? 16 - z0 : z1);
		}

		/**
		 * Quarter turn clockwise seen from above: a point (x, z) maps to (16 - z, x), so x 0 to 4
		 * with z 0 to 2 becomes x 14 to 16 with z 0 to 4.
		 */
		public Box clockwise() {
			return new Box(16 - z1, y0, x0, 16 - z0, y1, x1);
		}
	}
	public record Definition(String id, String support, String material, float hardness, float resistance,
			int light, List<Box> outline, List<Box> collision) {}

	public static List<Definition> load() {
		InputStream stream = MinePropCatalog.class.getResourceAsStream("/garnotec/props/mine-kit.json");
		if (stream == null) throw new IllegalStateException("Missing mine-prop catalogue");
		// Try-with-resources closes the reader and the stream under it, and read errors are
		// rethrown unchecked.
		try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
			return parse(JsonParser.parseReader(reader).getAsJsonObject());
		} catch (IOException error) {
			throw new IllegalStateException("Mine-prop catalogue", error);
		}
	}

	public static List<Definition> parse(JsonObject root) {
		if (root.get("schemaVersion").getAsInt() != 1 || root.get("grid").getAsInt() != 16
				|| !root.get("namespace").getAsString().equals("garnotec_instances"))
			throw new IllegalArgumentException("Unsupported mine-prop catalogue");
		ArrayList<Definition> result = new ArrayList<>();
		HashSet<String> ids = new HashSet<>();
		JsonObject templates = root.getAsJsonObject("templates");
		for (JsonElement entry : root.getAsJsonArray("props")) {
			JsonObject prop = entry.getAsJsonObject();
			String id = prop.get("id").getAsString();
			// IDs must match the mine_ pattern and be unique; HashSet.add returns false for a
			// repeat.
			if (!id.matches("mine_[a-z0-9_]+") || !ids.add(id)) throw new IllegalArgumentException("Prop ID: " + id);
			JsonObject spec = templates.getAsJsonObject(prop.get("template").getAsString());
			// The mirror array needs at least two booleans, x first and then z.
			boolean mx = prop.getAsJsonArray("mirror").get(0).getAsBoolean();
			boolean mz = prop.getAsJsonArray("mirror").get(1).getAsBoolean();
			ArrayList<Box> outline = new ArrayList<>(), collision = new ArrayList<>();
			// Outline boxes come from each template element's box array, while collision boxes
			// come straight from the collision array.
			for (JsonElement part : spec.getAsJsonArray("elements"))
				outline.add(box(part.getAsJsonObject().getAsJsonArray("box")).mirrored(mx, mz));
			for (JsonElement part : spec.getAsJsonArray("collision"))
				collision.add(box(part.getAsJsonArray()).mirrored(mx, mz));
			String support = spec.get("support").getAsString();
			String material = spec.get("material").getAsString();
			int light = spec.get("light").getAsInt();
			float hardness = spec.get("hardness").getAsFloat(), resistance = spec.get("resistance").getAsFloat();
			// Box counts are limited to 1 to 64 outline boxes and 1 to 32 collision boxes, and
			// light must lie in 0 to 15.
			if (!List.of("floor", "wall", "hanging", "structural").contains(support)
					|| !List.of("wood", "metal").contains(material) || light < 0 || light > 15
					|| !Float.isFinite(hardness) || hardness < 0 || !Float.isFinite(resistance) || resistance < 0
					|| outline.isEmpty() || outline.size() > 64 || collision.isEmpty() || collision.size() > 32)
				throw new IllegalArgumentException("Invalid prop contract: " + id);
			result.add(new Definition(id, support, material, hardness, resistance, light,
					List.copyOf(outline), List.copyOf(collision)));
		}
		return List.copyOf(result);
	}

	private static Box box(JsonArray array) {
		if (array.size() != 6) throw new IllegalArgumentException("Expected six coordinates");
		double[] v = new double[6];
		for (int i = 0; i < 6; i++) {
			v[i] = array.get(i).getAsDouble();
			// Coordinates must be whole numbers from 0 to 16, so a box fits inside one block; the
			// rint check rejects values such as 2.5.
			if (!Double.isFinite(v[i]) || v[i] < 0 || v[i] > 16 || v[i] != Math.rint(v[i]))
				throw new IllegalArgumentException("Prop exceeds integer single-cell grid");
		}
		// Each axis must have its min strictly below its max, so flat or inverted boxes are
		// refused.
		for (int i = 0; i < 3; i++) if (v[i] >= v[i + 3]) throw new IllegalArgumentException("Empty/inverted prop box");
		return new Box(v[0], v[1], v[2], v[3], v[4], v[5]);
	}

	private MinePropCatalog() {
	}
}
