// Stand-in for GeckoLib's AnimatableInstanceCache (outside mod, not rebuilt): the animation managers of one
// animatable, one per instance id, and an item's render provider, made when first asked for.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.manager.AnimatableManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager<?>> managers = new ConcurrentHashMap<>();
    private Object renderProvider;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long id) {
        return (AnimatableManager<T>) managers.computeIfAbsent(id, ignored -> new AnimatableManager<>(animatable));
    }

    public synchronized Object getRenderProvider() {
        if (renderProvider == null && animatable instanceof GeoItem item) item.createGeoRenderer(provider -> renderProvider = provider);
        return renderProvider;
    }
}
