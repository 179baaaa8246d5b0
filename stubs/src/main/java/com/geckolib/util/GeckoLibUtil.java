// Stand-in for GeckoLib's GeckoLibUtil (outside mod, not rebuilt): only what this project calls.
package com.geckolib.util;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.instance.AnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {}

    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) {
        // This stub always builds the same cache type, unlike GeckoLib, which picks a singleton or
        // an instanced cache depending on the kind of animatable.
        return new AnimatableInstanceCache(animatable);
    }
}
