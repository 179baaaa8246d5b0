/*
 * Renders a terror bird through GeckoLib with a NativeTerrorBirdModel built from the given
 * profile, whose shadow radius it also uses.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import net.garnotec.fossilsport.NativeTerrorBirdEntity;
import net.garnotec.fossilsport.NativeTerrorBirdProfile;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class NativeTerrorBirdRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativeTerrorBirdEntity, R> {
    public NativeTerrorBirdRenderer(EntityRendererProvider.Context context, NativeTerrorBirdProfile profile) {
        super(context, new NativeTerrorBirdModel(profile));
        // Overrides the base renderer's shadow size with the species' own.
        shadowRadius = profile.shadowRadius();
    }
}
