// Stand-in for GeckoLib's GeoItem (outside mod, not rebuilt): an animated item with a client render provider.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;

import java.util.function.Consumer;

public interface GeoItem extends GeoAnimatable {
    default Object getRenderProvider() { return getAnimatableInstanceCache().getRenderProvider(); }

    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {}
}
