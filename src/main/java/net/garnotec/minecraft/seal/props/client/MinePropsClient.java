/*
 * Client entry point that binds the tool rack block entity type to ToolRackRenderer, so each rack
 * draws its stored tool.
 */
package net.garnotec.minecraft.seal.props.client;

import net.garnotec.minecraft.seal.props.MineProps;
import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

public final class MinePropsClient implements ClientModInitializer {
  @Override
  public void onInitializeClient() {
    BlockEntityRenderers.register(MineProps.TOOL_RACK, ToolRackRenderer::new);
  }
}
