/*
 * A client-only renderer for the trader mule with one fixed texture and a 0.5 shadow radius. Each
 * frame it copies the entity's flags, interpolated angles and animation progress into a fresh
 * VineryMuleRenderState for the model.
 */
package net.garnotec.vineryport;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;

@Environment(EnvType.CLIENT)
public final class VineryMuleRenderer
	extends MobRenderer<VineryTraderMule, VineryMuleRenderState, VineryMuleModel> {
	private static final Identifier TEXTURE =
		VineryRegistry.id("textures/entity/wandering_mule.png");

	public VineryMuleRenderer(EntityRendererProvider.Context context) {
		super(context, new VineryMuleModel(context.bakeLayer(VineryMuleModel.LAYER_LOCATION)), 0.5f);
	}

	@Override
	public Identifier getTextureLocation(VineryMuleRenderState state) {
		return TEXTURE;
	}

	@Override
	public VineryMuleRenderState createRenderState() {
		return new VineryMuleRenderState();
	}

	@Override
	public void extractRenderState(VineryTraderMule entity, VineryMuleRenderState state, float partialTicks) {
		// The parent fills the common living-entity fields first; the lines below add the
		// mule-specific ones.
		super.extractRenderState(entity, state, partialTicks);
		state.isBaby = entity.isBaby();
		state.isInWater = entity.isInWater();
		// Counts as saddled whenever the saddle equipment slot holds anything.
		state.saddled = !entity.getItemBySlot(EquipmentSlot.SADDLE).isEmpty();
		state.ridden = entity.isVehicle();
		// The tail animates while the entity's tail counter is non-zero.
		state.animateTail = entity.tailCounter != 0;
		// rotLerp takes the shorter way around the circle: from 350 to 10 degrees at half a tick
		// gives 0, not 180.
		state.horseBodyRot = Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
		state.horseHeadRot = Mth.rotLerp(partialTicks, entity.yHeadRotO, entity.yHeadRot);
		state.horsePitch = Mth.lerp(partialTicks, entity.xRotO, entity.getXRot());
		state.eatAnimation = entity.getEatAnim(partialTicks);
		state.standAnimation = entity.getStandAnim(partialTicks);
		state.mouthAnimation = entity.getMouthAnim(partialTicks);
		state.walkAnimationPos = entity.walkAnimation.position(partialTicks);
		state.walkAnimationSpeed = entity.walkAnimation.speed(partialTicks);
	}
}
