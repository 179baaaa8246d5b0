/*
 * Sets up client rendering for tar. It registers textures for the source and flowing fluid, the
 * tar slime renderer and the tar bubble particle. It also adds a HUD overlay, drawn after the
 * vanilla misc overlays, while the first-person camera is inside tar.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsRegistry;
import net.garnotec.fossilsport.FossilsTar;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderingRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.client.resources.model.sprite.Material;

public final class FossilsTarClient {

	public static void initialize() {
		var still = new Material(FossilsRegistry.id("block/tar_still"));
		var flowing = new Material(FossilsRegistry.id("block/tar_flowing"));
		FluidRenderingRegistry.register(FossilsTar.SOURCE, FossilsTar.FLOWING,
				new FluidModel.Unbaked(still, flowing, still, net.minecraft.client.color.block.BlockTintSources.constant(0xFFFFFFFF)));

		EntityRendererRegistry.register(FossilsTar.SLIME, NativeTarSlimeRenderer::new);
		TarBubbleParticle.initialize();

		// Tints the screen with the tar texture while the first-person camera is submerged
		HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS,
				FossilsRegistry.id("tar_overlay"), (graphics, ticks) -> {
					Minecraft mc = Minecraft.getInstance();
					// The overlay is skipped for spectators and third-person cameras even when the
					// eye is in tar.
					if (mc.player != null && !mc.player.isSpectator() && mc.options.getCameraType().isFirstPerson()
							&& mc.player.isEyeInFluid(FossilsTar.FLUID_TAG)) {
						// The whole 16×64 texture is stretched over the full GUI size, and the
						// 0xCC alpha makes it about 80% opaque (204/255).
						graphics.blit(RenderPipelines.GUI_TEXTURED, FossilsRegistry.id("textures/block/tar_still.png"),
								0, 0, 0.0F, 0.0F, graphics.guiWidth(), graphics.guiHeight(), 16, 64, 16, 64, 0xCCFFFFFF);
					}
				});
	}

	private FossilsTarClient() {}
}
