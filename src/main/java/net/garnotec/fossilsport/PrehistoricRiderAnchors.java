/*
 * Supplies the rider seat position for mounted prehistoric animals. Static rest anchors come from
 * anchor_rest_poses.json and are checked once at class load. For models listed there, the
 * animation file is parsed lazily into a cached PrehistoricRiderPose. A per-animal State picks the
 * movement animation, blends changes over five ticks, layers the action and flight tilt, and
 * caches the result per tick.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

/**
 * Rider anchor positions read from the rest-pose file and the native entity animations.
 */
final class PrehistoricRiderAnchors {
    private static final JsonObject MODELS = FossilsFood.read("anchor_rest_poses.json").getAsJsonObject("models");
    private static final Map<String, Vec3> REST = load();
    private static final Map<String, PrehistoricRiderPose> ANIMATED = new HashMap<>();

    private static Map<String, Vec3> load() {
        JsonObject root = FossilsFood.read("anchor_rest_poses.json");
        if (root.get("schemaVersion").getAsInt() != 1) throw new IllegalArgumentException("Unsupported rider anchor schema");
        Map<String, Vec3> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("models").entrySet()) {
            JsonArray value = entry.getValue().getAsJsonObject().getAsJsonArray("rider_pos");
            if (value.size() != 3) throw new IllegalArgumentException("Invalid rider anchor " + entry.getKey());
            Vec3 position = new Vec3(value.get(0).getAsDouble(), value.get(1).getAsDouble(), value.get(2).getAsDouble());

            // Rejects anchors that are non-finite or farther than 64 units from the origin, that
            // is, with a squared length over 4096.
            if (!Double.isFinite(position.lengthSqr()) || position.lengthSqr() > 4096.0) {
                throw new IllegalArgumentException("Unbounded rider anchor " + entry.getKey());
            }
            result.put(entry.getKey(), position);
        }
        return Map.copyOf(result);
    }

    static Vec3 rest(String modelId, Vec3 codeFallback) { return REST.getOrDefault(modelId, codeFallback); }

    /**
     * synchronized guards the plain HashMap. If the resource is missing or unreadable, the
     * exception escapes computeIfAbsent, nothing is cached, and the next call retries.
     */
    private static synchronized PrehistoricRiderPose animated(String modelId) {
        if (!MODELS.has(modelId)) return null;
        return ANIMATED.computeIfAbsent(modelId, id -> {
            String path = "/assets/fossil/geckolib/animations/entity/" + id + ".animation.json";
            try (InputStream input = PrehistoricRiderAnchors.class.getResourceAsStream(path)) {
                if (input == null) throw new IllegalStateException("Missing native rider animation: " + path);
                JsonObject data = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
                return new PrehistoricRiderPose(FossilsRegistry.id("entity/" + id), MODELS.getAsJsonObject(id), data);
            } catch (IOException error) {
                throw new IllegalStateException("Cannot read rider animation: " + id, error);
            }
        });
    }

    /** Playback state for one mounted animal. */
    static final class State {
        /**
         * movement starts empty so the first call counts as a change, and lastTick starts at
         * Long.MIN_VALUE so it matches no real game time.
         */
        private String movement = "";
        private long started, transitionStarted, lastTick = Long.MIN_VALUE;
        private PrehistoricRiderPose.Pose previous, lastMovement;
        private Vec3 result;

        Vec3 position(NativePrehistoricEntity dinosaur) {
            String modelId = PrehistoricMotionData.fileId(dinosaur.profile());
            PrehistoricRiderPose model = animated(modelId);
            if (model == null) return PrehistoricMotionData.of(dinosaur.level(), dinosaur.profile()).rider;

            long now = dinosaur.level().getGameTime();
            if (now == lastTick) return result;
            // The animal counts as moving when its squared velocity is above 6.4e-5, that is, more
            // than 0.008 blocks per tick.
            String next = FossilsEntityPresentation.movement(dinosaur, dinosaur.getDeltaMovement().lengthSqr() > 6.4e-5);
            // A new movement, or game time going backwards, restarts the clock and snapshots the
            // last movement pose as the blend source.
            if (!movement.equals(next) || now < lastTick) {
                previous = lastMovement == null ? null : lastMovement.copy();
                movement = next;
                started = transitionStarted = now;
            }
            PrehistoricRiderPose.Pose pose = model.movement(movement,
                    Math.max(0L, now - started) / 20.0, dinosaur.isInWater());
            if (previous != null) {
                // The blend advances over 5 ticks, so 2 ticks after a change mix is 0.4; once mix
                // reaches 1.0 the source is dropped.
                double mix = Math.clamp((now - transitionStarted) / 5.0, 0.0, 1.0);
                pose.blend(previous, mix);
                if (mix == 1.0) previous = null;
            }
            // The pose is saved before the action overlay, so the next transition blends from the
            // plain movement pose.
            lastMovement = pose.copy();
            model.action(pose, dinosaur.presentationAction(), dinosaur.presentationActionSeconds(), dinosaur.isInWater());
            // Flying mounts tilt the anchor by their pitch and bank.
            boolean flying = dinosaur instanceof NativeFlyingEntity bird && bird.isFlying();
            float pitch = 0.0F;
            float bank = 0.0F;
            if (flying) {
                NativeFlyingEntity bird = (NativeFlyingEntity) dinosaur;
                pitch = bird.getControllingPassenger() != null ? bird.flightPitch : dinosaur.getXRot();
                bank = bird.getControllingPassenger() != null ? bird.flightBank : 0.0F;
            }
            result = model.position(pose, flying, pitch, bank);
            lastTick = now;
            return result;
        }
    }

    private PrehistoricRiderAnchors() {}
}
