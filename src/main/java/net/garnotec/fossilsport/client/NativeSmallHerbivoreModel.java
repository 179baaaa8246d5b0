/*
 * Supplies the model for small herbivores, with geometry named by the profile's species id and a
 * texture that is always that species' female texture.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeSmallHerbivoreEntity;
import net.garnotec.fossilsport.NativeSmallHerbivoreProfile;
import net.minecraft.resources.Identifier;

public final class NativeSmallHerbivoreModel extends DefaultedEntityGeoModel<NativeSmallHerbivoreEntity> {
	private final Identifier texture;

	public NativeSmallHerbivoreModel(NativeSmallHerbivoreProfile profile) {
		super(FossilsRegistry.id(profile.speciesId()));
		// The texture is built once per model instance, so every entity using this model shows the
		// female texture whatever its render state holds.
		texture = FossilsRegistry.id("textures/entity/" + profile.speciesId() + "/" + profile.speciesId() + "_female.png");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState renderState) {
		return texture;
	}
}
