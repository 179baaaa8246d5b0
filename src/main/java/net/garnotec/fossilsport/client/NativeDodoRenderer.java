/*
 * GeckoLib renderer that draws dodos with NativeDodoModel and sets their shadow size.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.GeoRenderState;

import net.garnotec.fossilsport.NativeDodoEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class NativeDodoRenderer<R extends LivingEntityRenderState & GeoRenderState> extends GeoEntityRenderer<NativeDodoEntity, R> {
	public NativeDodoRenderer(EntityRendererProvider.Context context) {
		super(context, new NativeDodoModel());
		// A shadow radius of 0.45 blocks spans about 0.9 blocks across.
		this.shadowRadius = 0.45F;
	}
}
