/*
 * A per-frame snapshot of a mule that the renderer fills from the entity and the model reads, so
 * the model never touches the entity.
 */
package net.garnotec.vineryport;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class VineryMuleRenderState extends LivingEntityRenderState {
	public boolean isBaby;
	public boolean isInWater;
	public boolean saddled;
	public boolean ridden;
	public boolean animateTail;
	public float horseBodyRot;
	public float horseHeadRot;
	public float horsePitch;
	public float eatAnimation;
	public float standAnimation;
	public float mouthAnimation;
	public float walkAnimationPos;
	public float walkAnimationSpeed;
}
