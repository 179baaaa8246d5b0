// Stand-in for GeckoLib's DefaultedGeoModel (outside mod, not rebuilt): resources named after one id, under a
// subtype folder: geckolib/models/<subtype>/<path>.geo.json, textures/<subtype>/<path>.png and
// geckolib/animations/<subtype>/<path>.animation.json.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    /**
     * Only the texture can be swapped in this stub, unlike GeckoLib, whose DefaultedGeoModel also
     * has withAltModel and withAltAnimations.
     */
    private final Identifier model;
    private final Identifier animation;
    private Identifier texture;

    protected DefaultedGeoModel(Identifier assetSubpath) {
        this.model = assetSubpath.withPath("geckolib/models/" + subtype() + "/" + assetSubpath.getPath() + ".geo.json");
        this.animation = assetSubpath.withPath("geckolib/animations/" + subtype() + "/" + assetSubpath.getPath() + ".animation.json");
        this.texture = texture(assetSubpath);
    }

    protected abstract String subtype();

    private Identifier texture(Identifier path) {
        return path.withPath("textures/" + subtype() + "/" + path.getPath() + ".png");
    }

    /** Uses the texture named by this id instead. */
    public DefaultedGeoModel<T> withAltTexture(Identifier altPath) {
        texture = texture(altPath);
        return this;
    }

    @Override public Identifier getModelResource(GeoRenderState renderState) { return model; }
    @Override public Identifier getTextureResource(GeoRenderState renderState) { return texture; }
    @Override public Identifier getAnimationResource(T animatable) { return animation; }
}
