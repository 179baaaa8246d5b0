// Stand-in for GeckoLib's AnimationPoint (outside mod, not rebuilt): an animation sampled at a time in seconds, and
// the transforms and axes a bone is sampled for.
package com.geckolib.animation.state;

import com.geckolib.animation.RawAnimation;
import com.geckolib.cache.animation.Animation;
import com.geckolib.cache.animation.BoneAnimation;
import com.geckolib.cache.animation.KeyframeStack;

public record AnimationPoint(Animation animation, RawAnimation.Stage stage, Animation.LoopType loopType, double animTime, AnimationPoint transitionFrom) {
    /** The point of an animation at a time, wrapped into its length when it loops. */
    public static AnimationPoint createFor(Animation animation, RawAnimation.Stage stage, Animation.LoopType loopType, double animTime) {
        double length = animation.length();
        double time = loopType == Animation.LoopType.LOOP && length > 0 ? animTime % length : Math.min(animTime, length);
        return new AnimationPoint(animation, stage, loopType, time, null);
    }

    public enum Transform {
        ROTATION(0.0F), TRANSLATION(0.0F), SCALE(1.0F);

        private final float defaultValue;

        Transform(float defaultValue) { this.defaultValue = defaultValue; }

        public float defaultValue() { return defaultValue; }

        public KeyframeStack keyframeStack(BoneAnimation animation) {
            KeyframeStack stack = switch (this) {
                case ROTATION -> animation.rotationKeyframes();
                case TRANSLATION -> animation.positionKeyframes();
                case SCALE -> animation.scaleKeyframes();
            };
            return stack == null ? KeyframeStack.EMPTY : stack;
        }
    }

    public enum Axis { X, Y, Z }
}
