/*
 * Supplies the GeckoLib model for a terror bird species. Geometry and animation come from the
 * defaulted paths under the species id, while the texture is fixed to that species' female
 * texture.
 */
package net.garnotec.fossilsport.client;

import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.NativeTerrorBirdEntity;
import net.garnotec.fossilsport.NativeTerrorBirdProfile;
import net.minecraft.resources.Identifier;

public final class NativeTerrorBirdModel extends DefaultedEntityGeoModel<NativeTerrorBirdEntity> {
    private final Identifier texture;

    public NativeTerrorBirdModel(NativeTerrorBirdProfile profile) {
        super(FossilsRegistry.id(profile.speciesId()));
        // Built once per model: a species id "foo" gives textures/entity/foo/foo_female.png.
        texture = FossilsRegistry.id("textures/entity/" + profile.speciesId() + "/" + profile.speciesId() + "_female.png");
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return texture;
    }
}
