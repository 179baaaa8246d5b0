// Stand-in for GeckoLib's GeoArmorRenderer (outside mod, not rebuilt): an animated armour model and the bone each
// armour segment is drawn on; nothing is drawn.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoItem;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import java.util.Locale;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.Item;

public class GeoArmorRenderer<T extends Item & GeoItem, R extends HumanoidRenderState & GeoRenderState> {
    protected final GeoModel<T> model;

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() { return model; }

    /** The segment's name in lower case, unless a renderer maps it to another bone. */
    public String getBoneNameForSegment(R renderState, ArmorSegment segment) {
        return segment.name().toLowerCase(Locale.ROOT);
    }

    public enum ArmorSegment { HEAD, CHEST, LEGS, FEET }
}
