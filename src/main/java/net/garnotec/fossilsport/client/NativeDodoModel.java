/*
 * GeckoLib model for the dodo whose asset paths come from the "dodo" id, except for the texture,
 * which is fixed.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeDodoEntity;
import net.minecraft.resources.Identifier;

public final class NativeDodoModel extends DefaultedEntityGeoModel<NativeDodoEntity> {
	/**
	 * Every dodo renders with the female texture whatever its state.
	 */
	private static final Identifier TEXTURE = FossilsRegistry.id("textures/entity/dodo/dodo_female.png");

	public NativeDodoModel() {
		super(FossilsRegistry.id("dodo"));
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return TEXTURE;
	}
}
