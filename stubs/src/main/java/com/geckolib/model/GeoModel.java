// Stand-in for GeckoLib's GeoModel (outside mod, not rebuilt): where an animatable's geometry, texture and
// animations are found.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract Identifier getModelResource(GeoRenderState renderState);

    public abstract Identifier getTextureResource(GeoRenderState renderState);

    @Deprecated
    public abstract Identifier getAnimationResource(T animatable);
}
