// Stand-in for GeckoLib's ActorAnimations (outside mod, not rebuilt): an animation file as read (its "animations"
// object), baked into clips. Bone channels may be a vector, a number, a molang string or a map of times in seconds to
// those, to {"vector", "easing"} or to {"pre", "post"}; "easing": "step" holds the previous value. The length is
// "animation_length", else the last keyframe time; "loop" is true, false or "hold_on_last_frame".
package com.geckolib.loading.definition.animation;

import com.geckolib.cache.animation.Animation;
import com.geckolib.cache.animation.BakedAnimations;
import com.geckolib.cache.animation.BoneAnimation;
import com.geckolib.cache.animation.Keyframe;
import com.geckolib.cache.animation.KeyframeStack;
import com.geckolib.loading.math.MathParser;
import com.geckolib.loading.math.MathValue;
import com.geckolib.loading.math.value.Variable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public record ActorAnimations(JsonObject animations) {
    public static final Gson GSON = new GsonBuilder()
        .registerTypeAdapter(ActorAnimations.class, (JsonDeserializer<ActorAnimations>) (json, type, context) -> {
            JsonObject animations = json.getAsJsonObject().getAsJsonObject("animations");
            if (animations == null) throw new JsonParseException("No animations");
            return new ActorAnimations(animations);
        })
        .create();

    public BakedAnimations bake(Identifier id, MathParser parser) {
        Map<String, Animation> baked = new LinkedHashMap<>();
        for (var entry : animations.entrySet()) {
            JsonObject clip = entry.getValue().getAsJsonObject();
            Set<Variable> used = new HashSet<>();
            List<BoneAnimation> bones = new ArrayList<>();
            double last = 0;
            if (clip.has("bones")) for (var bone : clip.getAsJsonObject("bones").entrySet()) {
                JsonObject channels = bone.getValue().getAsJsonObject();
                KeyframeStack[] stacks = new KeyframeStack[3];
                String[] names = {"rotation", "position", "scale"};
                for (int i = 0; i < 3; i++) {
                    stacks[i] = channels.has(names[i]) ? stack(channels.get(names[i]), parser, used) : KeyframeStack.EMPTY;
                    for (Keyframe[] axis : new Keyframe[][] {stacks[i].xKeyframes(), stacks[i].yKeyframes(), stacks[i].zKeyframes()}) {
                        if (axis.length > 0) last = Math.max(last, axis[axis.length - 1].time());
                    }
                }
                bones.add(new BoneAnimation(bone.getKey(), stacks[0], stacks[1], stacks[2]));
            }
            // The clip's "sound_effects", "particle_effects" and "timeline" entries are never read
            // here, so the baked clip has no keyframe events. GeckoLib bakes those entries into
            // its clip.
            double length = clip.has("animation_length") ? clip.get("animation_length").getAsDouble() : last;
            JsonElement loop = clip.get("loop");
            Animation.LoopType loopType = loop == null ? Animation.LoopType.PLAY_ONCE
                : loop.getAsJsonPrimitive().isBoolean() ? (loop.getAsBoolean() ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE)
                : loop.getAsString().equals("hold_on_last_frame") ? Animation.LoopType.HOLD_ON_LAST_FRAME : Animation.LoopType.PLAY_ONCE;
            baked.put(entry.getKey(), new Animation(entry.getKey(), length, loopType, bones.toArray(BoneAnimation[]::new), Set.copyOf(used)));
        }
        return new BakedAnimations(Map.copyOf(baked));
    }

    private static KeyframeStack stack(JsonElement channel, MathParser parser, Set<Variable> used) {
        List<List<Keyframe>> axes = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        if (channel.isJsonObject() && !channel.getAsJsonObject().has("vector") && !channel.getAsJsonObject().has("pre") && !channel.getAsJsonObject().has("post")) {
            for (var frame : channel.getAsJsonObject().entrySet()) keyframe(Double.parseDouble(frame.getKey()), frame.getValue(), parser, used, axes);
        } else {
            keyframe(0, channel, parser, used, axes);
        }
        Keyframe[][] sorted = axes.stream().map(axis -> axis.stream().sorted(Comparator.comparingDouble(Keyframe::time)).toArray(Keyframe[]::new)).toArray(Keyframe[][]::new);
        return new KeyframeStack(sorted[0], sorted[1], sorted[2]);
    }

    private static void keyframe(double time, JsonElement value, MathParser parser, Set<Variable> used, List<List<Keyframe>> axes) {
        MathValue[] pre, post;
        boolean step = false;
        if (value.isJsonObject()) {
            JsonObject object = value.getAsJsonObject();
            if (object.has("vector")) {
                pre = post = vector(object.get("vector"), parser);
                // Only the "step" easing is honoured here. Every other easing name, along with
                // "easingArgs" and "lerp_mode", falls back to linear interpolation, while GeckoLib
                // turns easing names into its easing curves.
                step = object.has("easing") && object.get("easing").getAsString().equals("step");
            } else {
                post = vector(object.has("post") ? object.get("post") : object.get("pre"), parser);
                pre = object.has("pre") ? vector(object.get("pre"), parser) : post;
            }
        } else {
            pre = post = vector(value, parser);
        }
        for (int i = 0; i < 3; i++) {
            used.addAll(pre[i].getUsedVariables());
            used.addAll(post[i].getUsedVariables());
            axes.get(i).add(new Keyframe(time, pre[i], post[i], step));
        }
    }

    private static MathValue[] vector(JsonElement value, MathParser parser) {
        if (value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            if (array.size() != 3) throw new JsonParseException("Expected 3 values: " + array);
            return new MathValue[] {value(array.get(0), parser), value(array.get(1), parser), value(array.get(2), parser)};
        }
        MathValue single = value(value, parser);
        return new MathValue[] {single, single, single};
    }

    private static MathValue value(JsonElement value, MathParser parser) {
        var primitive = value.getAsJsonPrimitive();
        return primitive.isNumber() ? parser.compileConstant(primitive.getAsDouble()) : parser.compileMolang(primitive.getAsString());
    }
}
