/*
 * Renders a small herbivore entity through GeckoLib, building its model from the species profile
 * passed in and taking the shadow size from that same profile.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import net.garnotec.fossilsport.NativeSmallHerbivoreEntity;
import net.garnotec.fossilsport.NativeSmallHerbivoreProfile;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class NativeSmallHerbivoreRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativeSmallHerbivoreEntity, R> {
    public NativeSmallHerbivoreRenderer(EntityRendererProvider.Context context, NativeSmallHerbivoreProfile profile) {
        super(context, new NativeSmallHerbivoreModel(profile));
        // Set after the super call so the profile's value replaces whatever shadow radius the base
        // constructor left.
        shadowRadius = profile.shadowRadius();
    }
}
