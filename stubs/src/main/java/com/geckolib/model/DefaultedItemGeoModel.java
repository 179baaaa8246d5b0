// Stand-in for GeckoLib's DefaultedItemGeoModel (outside mod, not rebuilt): resources under the "item" folders.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;

import net.minecraft.resources.Identifier;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    public DefaultedItemGeoModel(Identifier assetSubpath) {
        super(assetSubpath);
    }

    @Override protected String subtype() { return "item"; }
}
