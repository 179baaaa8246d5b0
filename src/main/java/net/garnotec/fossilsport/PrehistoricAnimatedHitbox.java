/*
 * Loads a species' bone chain and keyframed clips from the pose JSON, plus the size of its single
 * attack element from the species hitbox JSON, then samples where the last chain bone's pivot sits
 * at a given clip time. The constructor checks all data up front and throws on bad input:
 * three-component vectors, linear easing only, Molang that reads nothing but query.anim_time, and
 * exactly one attack element whose ref names the last chain bone. localPosition composes each
 * chain bone's keyframed offset and its rotation about its pivot into one matrix, in list order.
 * worldBox scales that point, turns it by the body yaw and builds an axis-aligned box at the
 * entity. Instances are shared per profile id through a synchronized factory.
 */
package net.garnotec.fossilsport;

import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.loading.math.MathParser;
import com.geckolib.loading.math.MathValue;
import com.geckolib.loading.math.value.Variable;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import it.unimi.dsi.fastutil.objects.Reference2DoubleOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4d;
import org.joml.Vector3d;

/** Validated GeckoLib object-space location sampled from the JSON clip at an arbitrary server time.
 *
 * Entity scale is supplied by the caller when a world box is requested and is not compiled into the clip. */
public final class PrehistoricAnimatedHitbox {
    /**
     * Keyed by profile id. If the constructor throws, computeIfAbsent stores nothing, so every
     * later call for that species tries again and throws again.
     */
    private static final Map<String, PrehistoricAnimatedHitbox> CACHE = new HashMap<>();
    /**
     * Parent-to-child order as listed in the JSON; the last entry must be the bone the attack box
     * refers to.
     */
    private final List<Bone> chain = new ArrayList<>();
    private final Map<String, Clip> clips = new HashMap<>();
    /**
     * Block units, already divided by 16 from model pixels.
     */
    private final double width, height;

    /** Cached per species; the returned object is not modified after construction. */
    public static synchronized PrehistoricAnimatedHitbox of(PrehistoricProfile profile) {
        // The synchronized modifier serializes access to the plain HashMap across callers.
        return CACHE.computeIfAbsent(profile.id, PrehistoricAnimatedHitbox::new);
    }

    private PrehistoricAnimatedHitbox(String species) {
        JsonObject source = FossilsFood.read("heavy_attack_poses.json").getAsJsonObject(species);
        if (source == null) throw new IllegalArgumentException("No pinned animated attack: " + species);
        for (var value : source.getAsJsonArray("chain")) {
            var b = value.getAsJsonObject();
            // Pivots mirror X; rotations are converted to radians and mirror X and Y, as for keyframes below
            Vector3d pivot = vector(b.getAsJsonArray("pivot"));
            pivot.x = -pivot.x;
            // A bone without a rotation entry gets a zero base rotation.
            Vector3d rot = b.has("rotation") ? vector(b.getAsJsonArray("rotation")) : new Vector3d();
            rot.mul(Math.PI / 180.0);
            rot.x = -rot.x;
            rot.y = -rot.y;
            chain.add(new Bone(b.get("name").getAsString(), pivot, rot));
        }
        for (var entry : source.getAsJsonObject("clips").entrySet()) {
            var value = entry.getValue().getAsJsonObject();
            var bones = new HashMap<String, Channels>();
            for (var b : value.getAsJsonObject("bones").entrySet()) {
                var data = b.getValue().getAsJsonObject();
                // A missing rotation or position entry becomes an empty list, which evaluate turns
                // into a zero vector.
                bones.put(b.getKey(), new Channels(frames(data.get("rotation")), frames(data.get("position"))));
            }
            // clientLength becomes the inclusive upper bound that localPosition accepts for this
            // clip name.
            clips.put(entry.getKey(), new Clip(value.get("clientLength").getAsDouble(), Map.copyOf(bones)));
        }
        JsonArray boxes = FossilsFood.read("hitboxes/" + species + ".json").getAsJsonArray("elements");
        JsonObject attack = null;
        for (var value : boxes) {
            var b = value.getAsJsonObject();
            if (b.has("is_attack_box") && b.get("is_attack_box").getAsBoolean()) {
                if (attack != null) throw new IllegalArgumentException("Multiple attack bones need explicit support");
                attack = b;
            }
        }
        // On an empty chain, getLast throws NoSuchElementException before the reference comparison
        // runs.
        if (attack == null || !attack.get("ref").getAsString().equals(chain.getLast().name())) {
            throw new IllegalArgumentException("Animated attack reference differs from chain");
        }
        // Pixels to blocks, e.g. a width of 24 gives 1.5.
        width = attack.get("width").getAsDouble() / 16.0;
        height = attack.get("height").getAsDouble() / 16.0;
    }

    private static Vector3d vector(JsonArray a) {
        if (a == null || a.size() != 3) throw new IllegalArgumentException("Invalid pose vector");
        return new Vector3d(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble());
    }

    /**
     * Keys are keyframe times in seconds, written as strings. They are sorted here because
     * evaluate's scan depends on ascending order.
     */
    private static List<Frame> frames(JsonElement element) {
        if (element == null) return List.of();
        ArrayList<Frame> out = new ArrayList<>(); MathParser parser = MathParser.create();
        if (!element.isJsonObject()) throw new IllegalArgumentException("Animated attack requires source keyframe map");
        for (var entry : element.getAsJsonObject().entrySet()) {
            JsonObject obj = entry.getValue().getAsJsonObject();
            if (!obj.get("easing").getAsString().equals("linear")) throw new IllegalArgumentException("Unsupported animated attack easing");
            JsonArray values = obj.getAsJsonArray("vector");
            if (values.size() != 3) throw new IllegalArgumentException("Invalid animation vector");
            MathValue[] compiled = new MathValue[3];
            for (int i = 0; i < 3; i++) {
                JsonPrimitive v = values.get(i).getAsJsonPrimitive();
                compiled[i] = v.isNumber() ? parser.compileConstant(v.getAsDouble()) : parser.compileMolang(v.getAsString());
                // Only query.anim_time is allowed because localPosition feeds the sample time into
                // every variable a value uses.
                if (compiled[i].getUsedVariables().stream().anyMatch(q -> !q.name().equals("query.anim_time"))) {
                    throw new IllegalArgumentException("Animated attack uses unsupported dynamic query");
                }
            }
            out.add(new Frame(Double.parseDouble(entry.getKey()), compiled));
        }
        out.sort(Comparator.comparingDouble(Frame::time));
        return List.copyOf(out);
    }

    /**
     * Linear interpolation between the last frame before the time and the first frame at or after
     * it. With frames at 0 and 0.5 and seconds 0.2, the scan stops at the 0.5 frame and blend is
     * 0.2 / 0.5 = 0.4. Times before the first frame or after the last frame hold that end frame's
     * value, because first and second are then the same frame and blend is 0.
     */
    private static Vector3d evaluate(List<Frame> frames, double seconds, ControllerState state) {
        if (frames.isEmpty()) return new Vector3d();
        Frame first = frames.getFirst(), second = first;
        for (Frame frame : frames) { second = frame; if (frame.time() >= seconds) break; first = frame; }
        double blend = first == second ? 0 : Math.clamp((seconds - first.time()) / (second.time() - first.time()), 0, 1);
        Vector3d result = new Vector3d();
        for (int i = 0; i < 3; i++) {
            double a = first.values()[i].get(state), b = second.values()[i].get(state), v = a + (b - a) * blend;
            // A Molang value such as a division by zero can yield NaN or infinity; this rejects it
            // rather than returning a broken pose.
            if (!Double.isFinite(v)) throw new IllegalStateException("Non-finite attack pose");
            result.setComponent(i, v);
        }
        return result;
    }

    /** Deterministic local location of the last chain bone's pivot with all parent pivots and linear keyframes applied. */
    public Vec3 localPosition(String name, double seconds) {
        Clip clip = clips.get(name);
        // Both ends of the range are allowed, so seconds equal to the clip length is valid.
        if (clip == null || !Double.isFinite(seconds) || seconds < 0 || seconds > clip.length()) {
            throw new IllegalArgumentException("Invalid attack pose time/name");
        }
        var point = new AnimationPoint(null, null, null, seconds, null);
        Reference2DoubleOpenHashMap<Variable> queryValues = new Reference2DoubleOpenHashMap<>();
        // After validation, the only variable that can appear is query.anim_time, so each one is
        // bound to the sample time.
        for (var channels : clip.bones().values()) for (var frames : List.of(channels.rotation(), channels.position()))
                for (var frame : frames) for (MathValue value : frame.values())
                        for (var variable : value.getUsedVariables()) queryValues.put(variable, seconds);
        // Passed to every keyframe value's get call so that its Molang sees the bound query
        // values.
        ControllerState state = new ControllerState(point, point, 0, 0, false, null, null, queryValues);
        Matrix4d matrix = new Matrix4d();
        for (Bone bone : chain) {
            Channels channels = clip.bones().get(bone.name());
            Vector3d position = channels == null ? new Vector3d() : evaluate(channels.position(), seconds, state);
            Vector3d rotation = channels == null ? new Vector3d() : evaluate(channels.rotation(), seconds, state);
            // Keyframe rotations get the same conversion as base rotations (degrees to radians, X
            // and Y negated) before the base rotation is added.
            rotation.mul(Math.PI / 180.0); rotation.x = -rotation.x; rotation.y = -rotation.y; rotation.add(bone.baseRotation());
            Vector3d pivot = bone.pivot();
            // Each bone first applies its keyframe offset, with X negated like the pivots, and
            // then rotates about its own pivot by translating there and back. Because every step
            // post-multiplies the running matrix, each child bone is expressed inside its parent's
            // already-posed space.
            matrix.translate(-position.x / 16, position.y / 16, position.z / 16)
                    .translate(pivot.x / 16, pivot.y / 16, pivot.z / 16)
                    .rotateZYX(rotation.z, rotation.y, rotation.x)
                    .translate(-pivot.x / 16, -pivot.y / 16, -pivot.z / 16);
        }
        Vector3d p = chain.getLast().pivot();
        // With zero keyframes and zero base rotations the matrix is identity, so the result is
        // just the last pivot divided by 16.
        Vector3d result = matrix.transformPosition(new Vector3d(p.x / 16, p.y / 16, p.z / 16));
        return new Vec3(result.x, result.y, result.z);
    }

    public AABB worldBox(NativePrehistoricEntity mob, String clip, double seconds) {
        // The combined scale multiplies both the offset and the box size, e.g. scale 1.0 with age
        // scale 0.5 halves everything.
        double scale = mob.getScale() * mob.getAgeScale();
        Vec3 local = localPosition(clip, seconds);
        // The Y rotation is 180 minus the body yaw, converted to radians; a yaw of 180 leaves the
        // offset unturned.
        Vector3d at = new Vector3d(local.x, local.y, local.z).mul(scale).rotateY(Math.toRadians(180.0F - mob.yBodyRot));
        double x = mob.getX() + at.x, y = mob.getY() + at.y, z = mob.getZ() + at.z, half = width * scale / 2.0;
        // The box is centred horizontally on the sampled point, with its bottom at the point's
        // height.
        return new AABB(x - half, y, z - half, x + half, y + height * scale, z + half);
    }

    /**
     * pivot is in pixels with X already mirrored; baseRotation is in radians.
     */
    private record Bone(String name, Vector3d pivot, Vector3d baseRotation) {}
    private record Channels(List<Frame> rotation, List<Frame> position) {}
    private record Clip(double length, Map<String, Channels> bones) {}
    private record Frame(double time, MathValue[] values) {}
}
