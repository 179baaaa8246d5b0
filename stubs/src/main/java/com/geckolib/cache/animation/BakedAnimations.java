// Stand-in for GeckoLib's BakedAnimations (outside mod, not rebuilt): the baked clips of one animation file, by name.
package com.geckolib.cache.animation;

import java.util.Map;

public record BakedAnimations(Map<String, Animation> animations) {}
