/*
 * Loads per-profile animation and hitbox JSON into lookup tables that AI goals use to choose clips
 * and size attack reach. Data read from bundled files is cached by profile id. from() builds data
 * from other JSON but rejects it unless it names exactly the same clips. Clips join roles by
 * substring of their last dotted segment, missing roles fall back along a fixed chain that ends at
 * idle, and random picks are weighted by a numeric name suffix. Hitbox elements supply the head
 * radius, the rider anchor and the grab point.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PrehistoricMotionData {
    /**
     * Keyed by profile id, so trilobite variants each hold their own copy built from the shared
     * trilobite file.
     */
    private static final Map<String, PrehistoricMotionData> CACHE = new HashMap<>();

    public static synchronized PrehistoricMotionData of(PrehistoricProfile profile) {
        return CACHE.computeIfAbsent(profile.id, PrehistoricMotionData::new);
    }

    public static PrehistoricMotionData of(Level level, PrehistoricProfile profile) {
        return FossilsAnimationData.get(level, profile);
    }

    /** Trilobite variants share one animation file. */
    public static String fileId(PrehistoricProfile profile) { return fileId(profile.id); }
    private static String fileId(String profile) {
        return Set.of("dicranurus", "lonchodomas", "scotoharpes", "walliserops").contains(profile)
                ? "trilobite" : profile;
    }

    /**
     * Lengths and action ticks are game ticks. weight is the relative chance used by random() and
     * must lie between 1 and 100000.
     */
    public record Animation(String name, int lengthTicks, int actionTick, boolean heavy, int weight) {
        public Animation(String name, int lengthTicks, int actionTick, boolean heavy) { this(name, lengthTicks, actionTick, heavy, 1); }
        public Animation {
            if (weight < 1 || weight > 100_000) throw new IllegalArgumentException("Invalid bounded animation weight " + weight);
        }
    }

    public final float headRadius;
    private final Map<String, List<Animation>> roles = new HashMap<>();
    private final Map<String, Animation> named = new LinkedHashMap<>();
    private final Map<String, Integer> leapDelays = new HashMap<>();
    private final Map<String, Double> actionDelays = new HashMap<>();
    public final Vec3 rider;
    public final Vec3 grab;

    private PrehistoricMotionData(String profile) {
        this(fileId(profile), FossilsFood.read("animations/" + fileId(profile) + ".animation.json"));
    }

    static PrehistoricMotionData from(PrehistoricProfile profile, JsonObject json) {
        PrehistoricMotionData value = new PrehistoricMotionData(fileId(profile), json);
        PrehistoricMotionData immutable = of(profile);
        // The cached bundled data is the reference, so replacement JSON must keep exactly the same
        // clip names.
        if (!value.named.keySet().equals(immutable.named.keySet())) {
            throw new IllegalArgumentException("Animation identities differ from the registered native clips for " + profile.id);
        }
        // Resolve hitbox positions of heavy animations up front so invalid data fails here.
        for (Animation animation : value.named.values()) if (animation.heavy()) PrehistoricAnimatedHitbox.of(profile).localPosition(animation.name(), 0.0);
        return value;
    }

    private PrehistoricMotionData(String profile, JsonObject json) {
        JsonObject animations = json.getAsJsonObject("animations");
        for (var entry : animations.entrySet()) {
            String name = entry.getKey();
            // Names containing "!" or "demo" are skipped entirely and get no role, delay or name
            // entry.
            if (name.contains("!") || name.contains("demo")) continue;
            JsonObject data = entry.getValue().getAsJsonObject();
            int length = data.has("animation_length") ? (int) ticks(data, "animation_length") : -1;
            double delay = data.has("action_delay") ? ticks(data, "action_delay") : 0d;
            // The action tick falls five ticks after the delay, capped at the clip length and
            // floored at 1. For example, a 1.5 s length (30 ticks) and a 0.5 s delay (10 ticks)
            // give 15. A clip with no length gets -1 and ends up with action tick 1.
            int action = Math.min(length, (int) (delay + 5));
            Animation animation = new Animation(name, length, Math.max(1, action),
                    data.has("uses_attack_box") && data.get("uses_attack_box").getAsBoolean(), weight(name));
            named.put(name, animation);
            leapDelays.put(name, Math.max(1, (int) delay));
            actionDelays.put(name, delay);
            // Matching is by substring, so one clip can join several roles. A "swim_fast" clip
            // also lands in "swim".
            for (String role : List.of("idle", "attack", "eat", "sleep", "sit", "fall", "walk", "run", "swim", "swim_fast", "fly", "fly_fast", "beached", "knockout", "grab")) {
                if (name.substring(name.lastIndexOf('.') + 1).contains(role)) roles.computeIfAbsent(role, k -> new ArrayList<>()).add(animation);
            }
        }
        if (!roles.containsKey("idle")) throw new IllegalStateException("Missing idle animation for " + profile);
        // Sorting by name makes first() and the weighted walk in random() independent of JSON key
        // order.
        roles.values().forEach(list -> list.sort(Comparator.comparing(Animation::name)));
        float radius = 0; Vec3 riderPosition = Vec3.ZERO; Vec3 grabPosition = null;
        for (JsonElement element : FossilsFood.read("hitboxes/" + profile + ".json").getAsJsonArray("elements")) {
            JsonObject box = element.getAsJsonObject(); JsonArray position = box.getAsJsonArray("pos");
            // Hitbox positions are given in 1/16-block model units.
            double x = position.get(0).getAsDouble() / 16.0, y = position.get(1).getAsDouble() / 16.0, z = position.get(2).getAsDouble() / 16.0;
            if (box.get("name").getAsString().equals("rider_pos")) riderPosition = new Vec3(x, y, z);
            if (box.get("name").getAsString().equals("grab_pos")) grabPosition = new Vec3(x, y, z);
            if (box.get("name").getAsString().contains("head") && box.has("width")) {
                // The radius is the farthest horizontal offset of any head box plus half its width
                // in blocks (width / 16 / 2).
                radius = Math.max(radius, (float) Math.max(Math.abs(x), Math.abs(z)) + box.get("width").getAsFloat() / 32);
            }
        }
        headRadius = radius;
        rider = PrehistoricRiderAnchors.rest(profile, riderPosition);
        grab = grabPosition;
    }

    private static double ticks(JsonObject data, String field) {
        double ticks = data.get(field).getAsDouble() * 20;
        // Seconds are multiplied by 20 into ticks. Non-finite, negative or oversized values are
        // rejected before any int cast.
        if (!Double.isFinite(ticks) || ticks < 0 || ticks > 2_147_482_623.0) {
            throw new IllegalArgumentException("Invalid server animation " + field);
        }
        return ticks;
    }

    private static int weight(String name) {
        // The weight is the last of two trailing underscore-separated numbers, so "attack_1_3"
        // weighs 3. Names without that suffix, or whose last number starts with 0, weigh 1.
        Matcher matcher = Pattern.compile(".*_\\d+_([1-9]\\d*)$").matcher(name);
        if (!matcher.matches()) return 1;
        try { return Integer.parseInt(matcher.group(1)); }
        // A successful digit match can still overflow Integer.parseInt.
        catch (NumberFormatException exception) { throw new IllegalArgumentException("Animation weight exceeds integer range " + name, exception); }
    }

    public List<Animation> animations(String role) {
        List<Animation> found = roles.get(role);
        if (found != null && !found.isEmpty()) return found;
        // run and swim use walk, swim_fast uses swim (and then walk), fly_fast uses fly, and sit
        // uses sleep. Everything else, including a missing fly, sleep or walk, ends at idle, which
        // the constructor requires.
        return switch (role) {
            case "run", "swim" -> animations("walk");
            case "swim_fast" -> animations("swim");
            case "fly_fast" -> animations("fly");
            case "sit" -> animations("sleep");
            default -> roles.get("idle");
        };
    }

    public Animation first(String role) { return animations(role).getFirst(); }

    public Animation random(String role, RandomSource random) {
        List<Animation> candidates = animations(role);
        long total = candidates.stream().mapToLong(Animation::weight).sum();
        if (total < 1 || total > 1_000_000) throw new IllegalStateException("Unbounded animation weights for " + role);
        // Draws a number below the total weight and subtracts weights in sorted order until the
        // result goes negative. For weights 1 and 3 with a roll of 2: 2-1=1, then 1-3=-2, which
        // picks the second clip.
        long remaining = random.nextInt((int) total);
        for (Animation animation : candidates) if ((remaining -= animation.weight()) < 0) return animation;
        throw new IllegalStateException("Animation weight selection failed");
    }

    public Animation named(String name) {
        return Objects.requireNonNull(named.get(name), "Missing pinned animation " + name);
    }

    /** Read-only view of all named animations. */
    public Collection<Animation> allAnimations() { return Collections.unmodifiableCollection(named.values()); }
    /**
     * named() runs first so an unknown name fails with its message instead of a null-unboxing
     * error.
     */
    public int leapDelay(String name) { named(name); return leapDelays.get(name); }
    public double actionDelay(String name) { named(name); return actionDelays.get(name); }

    public AABB attackBounds(NativePrehistoricEntity mob) {
        // Without head boxes the reach falls back to half the body width.
        double scaled = headRadius * mob.getScale() * mob.getAgeScale();
        // With head boxes, reach is 0.9 of the scaled radius, and vertical reach is 0.55 of that.
        // A radius of 1 at scale 1 and age scale 0.5 gives 0.45 horizontal and about 0.25
        // vertical. Without head boxes, half the body width capped at 2.25 is used both ways.
        double horizontal = scaled == 0 ? Math.min(mob.getBbWidth() / 2, 2.25) : scaled * 0.9;
        double vertical = scaled == 0 ? horizontal : horizontal * 0.55;
        AABB body = mob.getBoundingBox();
        // Downward growth is capped at one block, while upward growth is not capped.
        return new AABB(body.minX - horizontal, body.minY - Math.min(1, vertical), body.minZ - horizontal,
                body.maxX + horizontal, body.maxY + vertical, body.maxZ + horizontal);
    }
}
