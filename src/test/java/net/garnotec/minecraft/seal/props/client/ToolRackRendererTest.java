/*
 * Checks that the tool rack's renderer, created from the provider registered for the TOOL_RACK
 * block entity type, copies the rack's facing and displayed tool into its render state. The rack
 * is built at BlockPos.ZERO outside any level, so only the extraction step is tested, not drawing.
 */
package net.garnotec.minecraft.seal.props.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.TestHost;
import net.garnotec.minecraft.seal.props.MineProps;
import net.garnotec.minecraft.seal.props.ToolRackBlockEntity;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ToolRackRendererTest {
  @Test
  void clientRendersTheRacksTool() {
    // The client host is started first so that the block entity renderer registrations exist
    // before the provider is looked up.
    TestHost.client();
    // The first valid block of the TOOL_RACK type supplies the state, turned to face EAST so the
    // copied facing can be told apart from the default.
    var rackBlock = MineProps.TOOL_RACK.getValidBlocks().iterator().next();
    var rack = new ToolRackBlockEntity(BlockPos.ZERO, rackBlock.defaultBlockState().setValue(net.garnotec.minecraft.seal.props.MinePropBlock.FACING, Direction.EAST));
    rack.insert(new ItemStack(Items.IRON_PICKAXE));
    var renderer = (ToolRackRenderer) BlockEntityRenderers.provider(MineProps.TOOL_RACK).create(new BlockEntityRendererProvider.Context());
    var state = renderer.createRenderState();
    // The partial tick is 0 and the camera is Vec3.ZERO. The last argument is passed as null.
    renderer.extractRenderState(rack, state, 0, Vec3.ZERO, null);
    assertEquals(Direction.EAST, state.facing);
    assertTrue(state.item.stack().is(Items.IRON_PICKAXE));
  }
}
