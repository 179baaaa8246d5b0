// Stand-in for GeckoLib's KeyframeStack (outside mod, not rebuilt): one transform's keyframes per axis, in time
// order.
package com.geckolib.cache.animation;

public record KeyframeStack(Keyframe[] xKeyframes, Keyframe[] yKeyframes, Keyframe[] zKeyframes) {
    public static final KeyframeStack EMPTY = new KeyframeStack(new Keyframe[0], new Keyframe[0], new Keyframe[0]);
}
