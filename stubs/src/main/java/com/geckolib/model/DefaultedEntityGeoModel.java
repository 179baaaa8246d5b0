// Stand-in for GeckoLib's DefaultedEntityGeoModel (outside mod, not rebuilt): resources under the "entity" folders.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    public DefaultedEntityGeoModel(Identifier assetSubpath) {
        super(assetSubpath);
    }

    @Override protected String subtype() { return "entity"; }

    @Override
    public DefaultedEntityGeoModel<T> withAltTexture(Identifier altPath) {
        super.withAltTexture(altPath);
        return this;
    }
}
