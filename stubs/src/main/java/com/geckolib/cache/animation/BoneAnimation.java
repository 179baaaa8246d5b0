// Stand-in for GeckoLib's BoneAnimation (outside mod, not rebuilt): one bone's rotation, position and scale
// keyframes in an animation.
package com.geckolib.cache.animation;

public record BoneAnimation(String boneName, KeyframeStack rotationKeyframes, KeyframeStack positionKeyframes, KeyframeStack scaleKeyframes) {}
