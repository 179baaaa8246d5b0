// Stand-in for GeckoLib's Keyframe (outside mod, not rebuilt): one axis' value at a time in seconds; pre is the
// value arriving, post the value leaving; a step keyframe holds the previous value until it is reached.
package com.geckolib.cache.animation;

import com.geckolib.loading.math.MathValue;

/**
 * Only a step flag is kept here; GeckoLib keyframes carry an easing type and its arguments.
 */
public record Keyframe(double time, MathValue pre, MathValue post, boolean step) {}
