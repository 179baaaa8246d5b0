// Stand-in for Fabric API's UnbakedModelDeserializer (host program's model loader, not rebuilt): the deserializers
// mods register by id; the host reads a model JSON with the one its "fabric:type" (or "loader") names, else as a plain
// cuboid block model, through a Gson context that reads cuboid models and faces.
package net.fabricmc.fabric.api.client.model.loading.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.cuboid.CuboidFace;
import net.minecraft.client.resources.model.cuboid.CuboidModel;
import net.minecraft.client.resources.model.cuboid.CuboidModelElement;
import net.minecraft.client.resources.model.cuboid.UnbakedCuboidGeometry;
import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;

import org.joml.Vector3f;

@FunctionalInterface
public interface UnbakedModelDeserializer {
    UnbakedModel deserialize(JsonObject json, JsonDeserializationContext context) throws JsonParseException;

    static void register(Identifier id, UnbakedModelDeserializer deserializer) {
        if (Host.REGISTERED.putIfAbsent(id, deserializer) != null) throw new IllegalArgumentException("Duplicate model deserializer: " + id);
    }

    /** Reads a model JSON as the model loader does. */
    static UnbakedModel read(JsonObject json) {
        return Host.GSON.fromJson(json, UnbakedModel.class);
    }

    final class Host {
        private static final Map<Identifier, UnbakedModelDeserializer> REGISTERED = new ConcurrentHashMap<>();
        static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(UnbakedModel.class, (JsonDeserializer<UnbakedModel>) Host::model)
            .registerTypeAdapter(CuboidModel.class, (JsonDeserializer<CuboidModel>) Host::cuboid)
            .registerTypeAdapter(CuboidFace.class, (JsonDeserializer<CuboidFace>) Host::face)
            .create();

        private Host() {}

        private static UnbakedModel model(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            String key = json.has("fabric:type") ? "fabric:type" : json.has("loader") ? "loader" : null;
            if (key == null) return context.deserialize(json, CuboidModel.class);
            UnbakedModelDeserializer deserializer = REGISTERED.get(Identifier.parse(json.get(key).getAsString()));
            if (deserializer == null) throw new JsonParseException("Unknown model deserializer: " + json.get(key).getAsString());
            return deserializer.deserialize(json, context);
        }

        private static CuboidModel cuboid(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            List<CuboidModelElement> elements = new ArrayList<>();
            if (json.has("elements")) for (JsonElement value : json.getAsJsonArray("elements")) {
                JsonObject box = value.getAsJsonObject();
                Map<Direction, CuboidFace> faces = new EnumMap<>(Direction.class);
                for (var face : box.getAsJsonObject("faces").entrySet()) faces.put(direction(face.getKey()), context.deserialize(face.getValue(), CuboidFace.class));
                // Element rotation is always null here, and from, to and light_emission get no
                // range check. The game's block model reader reads an element's rotation and
                // rejects coordinates and light levels outside their allowed ranges.
                elements.add(new CuboidModelElement(vector(box, "from"), vector(box, "to"), faces, null, box.has("shade") ? box.get("shade").getAsBoolean() : null, box.has("light_emission") ? box.get("light_emission").getAsInt() : 0));
            }
            Map<String, String> textures = new LinkedHashMap<>();
            if (json.has("textures")) json.getAsJsonObject("textures").entrySet().forEach(entry -> textures.put(entry.getKey(), entry.getValue().getAsString()));
            return new CuboidModel(json.has("elements") ? new UnbakedCuboidGeometry(List.copyOf(elements)) : null,
                json.has("gui_light") ? UnbakedModel.GuiLight.valueOf(json.get("gui_light").getAsString().toUpperCase(Locale.ROOT)) : null,
                json.has("ambientocclusion") ? json.get("ambientocclusion").getAsBoolean() : null,
                json.has("display") ? json.getAsJsonObject("display") : null, Map.copyOf(textures),
                json.has("parent") ? Identifier.parse(json.get("parent").getAsString()) : null);
        }

        private static CuboidFace face(JsonElement element, Type type, JsonDeserializationContext context) {
            JsonObject json = element.getAsJsonObject();
            if (!json.has("texture")) throw new JsonParseException("Face has no texture");
            CuboidFace.UVs uvs = null;
            if (json.has("uv")) {
                JsonArray uv = json.getAsJsonArray("uv");
                if (uv.size() != 4) throw new JsonParseException("Expected 4 uv values");
                uvs = new CuboidFace.UVs(uv.get(0).getAsFloat(), uv.get(1).getAsFloat(), uv.get(2).getAsFloat(), uv.get(3).getAsFloat());
            }
            // Face rotation is taken as any integer here. The game's reader accepts only 0, 90,
            // 180 or 270 and throws otherwise.
            return new CuboidFace(json.has("cullface") ? direction(json.get("cullface").getAsString()) : null,
                json.has("tintindex") ? json.get("tintindex").getAsInt() : -1, json.get("texture").getAsString(), uvs,
                json.has("rotation") ? json.get("rotation").getAsInt() : 0);
        }

        private static Direction direction(String name) {
            Direction direction = Direction.byName(name);
            if (direction == null) throw new JsonParseException("Unknown face: " + name);
            return direction;
        }

        private static Vector3f vector(JsonObject json, String key) {
            JsonArray values = json.getAsJsonArray(key);
            if (values == null || values.size() != 3) throw new JsonParseException("Expected 3 " + key + " values");
            return new Vector3f(values.get(0).getAsFloat(), values.get(1).getAsFloat(), values.get(2).getAsFloat());
        }
    }
}
