// Stand-in for GeckoLib's AnimationProcessor (outside mod, not rebuilt): samples one axis of one transform of a bone
// animation at a point. Keyframes are linear between values (step keyframes hold); rotations come out in radians
// with X and Y mirrored, as bones are posed; an axis with no keyframes gives the default.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.state.AnimationPoint;
import com.geckolib.animation.state.ControllerState;
import com.geckolib.cache.animation.Keyframe;
import com.geckolib.cache.animation.KeyframeStack;
import com.geckolib.renderer.base.BoneSnapshot;

public final class AnimationProcessor {
    private AnimationProcessor() {}

    public static float findAnimationPointValue(GeoAnimatable animatable, ControllerState state, AnimationPoint point, AnimationPoint transitionFrom, int boneIndex, AnimationPoint.Transform transform, AnimationPoint.Axis axis, BoneSnapshot initial) {
        // The animatable, transitionFrom and initial arguments are never read here, so no blending
        // from an earlier pose happens. Between keyframes the value only moves linearly or steps,
        // while GeckoLib eases each keyframe with its easing type.
        if (point == null || point.animation() == null) return transform.defaultValue();
        KeyframeStack stack = transform.keyframeStack(point.animation().boneAnimations()[boneIndex]);
        Keyframe[] keyframes = switch (axis) {
            case X -> stack.xKeyframes();
            case Y -> stack.yKeyframes();
            case Z -> stack.zKeyframes();
        };
        if (keyframes.length == 0) return transform.defaultValue();
        double value = sample(keyframes, point.animTime(), state);
        if (transform == AnimationPoint.Transform.ROTATION) {
            value = Math.toRadians(value);
            if (axis != AnimationPoint.Axis.Z) value = -value;
        }
        return (float) value;
    }

    private static double sample(Keyframe[] keyframes, double time, ControllerState state) {
        if (time <= keyframes[0].time()) return keyframes[0].pre().get(state);
        for (int i = 1; i < keyframes.length; i++) {
            Keyframe from = keyframes[i - 1], to = keyframes[i];
            if (time > to.time()) continue;
            if (to.step() && time < to.time()) return from.post().get(state);
            double span = to.time() - from.time();
            double blend = span <= 0 ? 1 : (time - from.time()) / span;
            double a = from.post().get(state), b = to.pre().get(state);
            return a + (b - a) * blend;
        }
        return keyframes[keyframes.length - 1].post().get(state);
    }
}
