// Stand-in for GeckoLib's Animation (outside mod, not rebuilt): a baked animation clip; length in seconds.
package com.geckolib.cache.animation;

import com.geckolib.loading.math.value.Variable;

import java.util.Set;

/**
 * This stub keeps no keyframe events, unlike GeckoLib's clip, which carries sound, particle and
 * instruction keyframes.
 */
public record Animation(String name, double length, LoopType loopType, BoneAnimation[] boneAnimations, Set<Variable> usedVariables) {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}
