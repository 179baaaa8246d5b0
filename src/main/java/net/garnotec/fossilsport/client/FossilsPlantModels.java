/*
 * Registers a custom model deserializer under the plant_loader id and builds block models from a
 * JSON "parts" array. deserialize strips the custom keys from a copy and lets the standard
 * deserializer read only the transforms, texture slots and parent. Each part then becomes a cuboid
 * element with its named faces and an optional rotation about an origin, and the parts are
 * assembled into a new cuboid model. vector reads and checks every three-number array used for
 * from, to, origin and rotation.
 */
package net.garnotec.fossilsport.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.garnotec.fossilsport.FossilsRegistry;
import net.fabricmc.fabric.api.client.model.loading.v1.UnbakedModelDeserializer;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.CuboidModel;
import net.minecraft.client.resources.model.cuboid.CuboidModelElement;
import net.minecraft.client.resources.model.cuboid.CuboidRotation;
import net.minecraft.client.resources.model.cuboid.UnbakedCuboidGeometry;
import net.minecraft.core.Direction;

import org.joml.Vector3f;

public final class FossilsPlantModels {
	public static void initialize() {
		UnbakedModelDeserializer.register(FossilsRegistry.id("plant_loader"), FossilsPlantModels::deserialize);
	}

	private static UnbakedModel deserialize(JsonObject object, JsonDeserializationContext context) {
		// The keys are removed from a deep copy because the parts loop below still reads "parts"
		// from the original object.
		JsonObject base = object.deepCopy();
		base.remove("parts");
		base.remove("loader");
		base.remove("fabric:type");
		base.remove("elements");
		// Elements are stripped first, so this model supplies only transforms, texture slots and
		// parent, and no geometry.
		CuboidModel block = context.deserialize(base, CuboidModel.class);
		List<CuboidModelElement> parts = new ArrayList<>();
		for (JsonElement serialized : object.getAsJsonArray("parts")) {
			JsonObject part = serialized.getAsJsonObject();
			Vector3f from = vector(part, "from");
			Vector3f to = vector(part, "to");
			// The origin is written in sixteenths of a block and scaled to block units, so [8, 8,
			// 8] becomes (0.5, 0.5, 0.5); from and to are passed unscaled.
			Vector3f origin = part.has("origin") ? vector(part, "origin").mul(1 / 16.0F) : new Vector3f();
			// Without a rotation key the angles are zero, so the element is left unrotated about
			// its origin.
			Vector3f angles = part.has("rotation") ? vector(part, "rotation") : new Vector3f();
			CuboidRotation rotation = new CuboidRotation(origin, new CuboidRotation.EulerXYZRotation(angles.x, angles.y, angles.z), false);
			Map<Direction, CuboidFace> faces = new EnumMap<>(Direction.class);
			for (Map.Entry<String, JsonElement> entry : part.getAsJsonObject("faces").entrySet()) {
				Direction direction = Direction.byName(entry.getKey());
				// Unrecognised face names fail the whole model instead of being skipped, so a typo
				// such as "top2" is reported.
				if (direction == null) throw new JsonParseException("Unknown plant face: " + entry.getKey());
				CuboidFace face = context.deserialize(entry.getValue(), CuboidFace.class);
				// Each face is rebuilt keeping only texture, uvs and rotation from the JSON, so
				// its first two values are always null and -1 whatever the JSON gave.
				faces.put(direction, new CuboidFace(null, -1, face.texture(), face.uvs(), face.rotation()));
			}
			if (faces.isEmpty()) throw new JsonParseException("Plant part has no faces");
			parts.add(new CuboidModelElement(from, to, Map.copyOf(faces), rotation, null, 0));
		}
		// The GUI light and the boolean flag are fixed here rather than read from the JSON.
		return new CuboidModel(new UnbakedCuboidGeometry(List.copyOf(parts)), UnbakedModel.GuiLight.FRONT, false, block.transforms(), block.textureSlots(), block.parent());
	}

	/**
	 * Throws if the key is missing or does not hold exactly three finite numbers, so [0, 16] or a
	 * non-finite entry rejects the model.
	 */
	private static Vector3f vector(JsonObject object, String key) {
		JsonArray values = object.getAsJsonArray(key);
		if (values == null || values.size() != 3) throw new JsonParseException("Expected three plant " + key + " coordinates");
		float[] result = new float[3];
		for (int index = 0; index < 3; index++) {
			result[index] = values.get(index).getAsFloat();
			if (!Float.isFinite(result[index])) throw new JsonParseException("Non-finite plant " + key + " coordinate");
		}
		return new Vector3f(result[0], result[1], result[2]);
	}

	private FossilsPlantModels() {}
}
