/*
 * Exercises the mine props from catalogue to block behaviour: registration and JSON parsing of the
 * catalogue, floor support for a crate, the handwheel's single redstone pulse, and the tool rack
 * that holds one tool and keeps it through saving. Every test works on the `level` and `player`
 * inherited from ServerTest and places its blocks at its own x (20, 24, 28), so the tests do not
 * overlap. Clicks go through SealTestSupport, which drives the server's own item-use path instead
 * of calling block methods directly.
 */
package net.garnotec.minecraft.seal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import net.garnotec.ServerTest;
import net.garnotec.minecraft.seal.props.HandwheelBlock;
import net.garnotec.minecraft.seal.props.MinePropBlock;
import net.garnotec.minecraft.seal.props.MinePropCatalog;
import net.garnotec.minecraft.seal.props.MineProps;
import net.garnotec.minecraft.seal.props.ToolRackBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class MinePropsTest extends ServerTest {

	/**
	 * Resolves a prop's item by path alone in the garnotec_instances namespace.
	 */
	private static net.minecraft.world.item.Item prop(String id) {
		return BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("garnotec_instances", id));
	}

	@Test
	void catalogueRegistersPropsAndRefusesBadFiles() {
		assertEquals(5, MineProps.items().size());
		assertInstanceOf(HandwheelBlock.class, BuiltInRegistries.BLOCK.getValue(Identifier.parse("garnotec_instances:mine_handwheel")));
		assertInstanceOf(RotatedPillarBlock.class, BuiltInRegistries.BLOCK.getValue(Identifier.parse("garnotec_instances:mine_banded_log")));
		assertTrue(MineProps.TOOL_RACK.isValid(BuiltInRegistries.BLOCK.getValue(Identifier.parse("garnotec_instances:mine_tool_rack")).defaultBlockState()));
		// The expected box fits x' = 16 - z and z' = x on the 16 grid: z 0..2 becomes x 14..16,
		// and x 0..4 becomes z 0..4, with y unchanged.
		assertEquals(new MinePropCatalog.Box(14, 0, 0, 16, 16, 4), new MinePropCatalog.Box(0, 0, 0, 4, 16, 2).clockwise());
		// A minimal catalogue that parses. Each failing case below changes one substring of it
		// with replace, so every error message is tied to a single field.
		String valid = """
			{"schemaVersion": 1, "grid": 16, "namespace": "garnotec_instances",
			 "templates": {"t": {"elements": [{"box": [2, 0, 0, 5, 4, 4]}], "collision": [[2, 0, 0, 5, 4, 4]],
			  "support": "floor", "material": "wood", "light": 0, "hardness": 1, "resistance": 1}},
			 "props": [{"id": "mine_x", "template": "t", "mirror": [true, false]}]}""";
		var definition = MinePropCatalog.parse(JsonParser.parseString(valid).getAsJsonObject()).getFirst();
		// Mirroring on x flips the box across the 16 grid: x 2..5 becomes 16-5 .. 16-2, that is
		// 11..14.
		assertEquals(new MinePropCatalog.Box(11, 0, 0, 14, 4, 4), definition.outline().getFirst());
		assertEquals("Unsupported mine-prop catalogue", assertThrows(IllegalArgumentException.class,
				() -> MinePropCatalog.parse(JsonParser.parseString(valid.replace("\"schemaVersion\": 1", "\"schemaVersion\": 2")).getAsJsonObject())).getMessage());
		// Renaming the prop to "crate" is enough to be refused, while "mine_x" passes.
		assertEquals("Prop ID: crate", assertThrows(IllegalArgumentException.class,
				() -> MinePropCatalog.parse(JsonParser.parseString(valid.replace("mine_x", "crate")).getAsJsonObject())).getMessage());
		// The search text includes the closing brace, so only the element box is inverted. The
		// collision entry ends in "]]" and stays as it was.
		assertEquals("Empty/inverted prop box", assertThrows(IllegalArgumentException.class,
				() -> MinePropCatalog.parse(JsonParser.parseString(valid.replace("[2, 0, 0, 5, 4, 4]}", "[5, 0, 0, 2, 4, 4]}")).getAsJsonObject())).getMessage());
		// Changing only the template's support to "ceiling" turns the same prop into an invalid
		// contract.
		assertEquals("Invalid prop contract: mine_x", assertThrows(IllegalArgumentException.class,
				() -> MinePropCatalog.parse(JsonParser.parseString(valid.replace("\"floor\"", "\"ceiling\"")).getAsJsonObject())).getMessage());
	}

	@Test
	void floorPropsNeedSupport() {
		BlockPos stone = new BlockPos(20, 63, 0);
		level.setBlockAndUpdate(stone, Blocks.STONE.defaultBlockState());
		// At yaw 0 the player looks south, and the placed crate is expected to face NORTH, back
		// toward the player.
		player.setYRot(0);
		assertInstanceOf(InteractionResult.Success.class, SealTestSupport.place(player, prop("mine_crate"), stone, Direction.UP));
		assertEquals(Direction.NORTH, level.getBlockState(stone.above()).getValue(MinePropBlock.FACING));
		// A second crate aimed above the first is refused with Fail.
		assertInstanceOf(InteractionResult.Fail.class, SealTestSupport.place(player, prop("mine_crate"), stone.above(2), Direction.EAST));
		// Taking away the stone floor must remove the crate above it within the same update.
		level.setBlockAndUpdate(stone, Blocks.AIR.defaultBlockState());
		assertTrue(level.getBlockState(stone.above()).isAir());
	}

	@Test
	void handwheelSendsOnePulse() {
		BlockPos wall = new BlockPos(24, 64, 0);
		level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
		SealTestSupport.place(player, prop("mine_handwheel"), wall, Direction.SOUTH);
		BlockPos wheel = wall.south();
		assertEquals(Direction.SOUTH, level.getBlockState(wheel).getValue(MinePropBlock.FACING));
		// The first use turns the wheel to TURN 1 and powers it. The wall it hangs on gets a
		// direct signal of 15, and the block east of the wheel sees 15 as a neighbour signal.
		SealTestSupport.use(player, wheel, Direction.SOUTH, ItemStack.EMPTY);
		assertEquals(1, level.getBlockState(wheel).getValue(HandwheelBlock.TURN));
		assertTrue(level.getBlockState(wheel).getValue(HandwheelBlock.POWERED));
		assertEquals(15, level.getDirectSignalTo(wall));
		assertEquals(15, level.getBestNeighborSignal(wheel.east()));
		// Using the wheel again while it is still powered must not advance TURN.
		SealTestSupport.use(player, wheel, Direction.SOUTH, ItemStack.EMPTY);
		assertEquals(1, level.getBlockState(wheel).getValue(HandwheelBlock.TURN));
		// After PULSE_TICKS level ticks the pulse has ended and the wall no longer gets a signal.
		for (int tick = 0; tick < HandwheelBlock.PULSE_TICKS; tick++) level.tick();
		assertFalse(level.getBlockState(wheel).getValue(HandwheelBlock.POWERED));
		assertEquals(0, level.getDirectSignalTo(wall));
		// In adventure mode the use does not turn the wheel. Survival is restored afterwards
		// because the player is shared with the other tests.
		player.setGameMode(GameType.ADVENTURE);
		SealTestSupport.use(player, wheel, Direction.SOUTH, ItemStack.EMPTY);
		assertEquals(1, level.getBlockState(wheel).getValue(HandwheelBlock.TURN));
		player.setGameMode(GameType.SURVIVAL);
	}

	@Test
	void toolRackHoldsOneToolThroughSaveAndLoad() {
		BlockPos wall = new BlockPos(28, 64, 0);
		level.setBlockAndUpdate(wall, Blocks.STONE.defaultBlockState());
		SealTestSupport.place(player, prop("mine_tool_rack"), wall, Direction.SOUTH);
		BlockPos rackPos = wall.south();
		// A plain stone block is not accepted, and the rack stays empty.
		SealTestSupport.use(player, rackPos, Direction.SOUTH, new ItemStack(Items.STONE));
		assertTrue(((ToolRackBlockEntity) level.getBlockEntity(rackPos)).isEmpty());
		ItemStack pick = new ItemStack(Items.IRON_PICKAXE);
		// Inserting moves the whole one-item stack onto the rack, so the held stack ends up empty.
		assertInstanceOf(InteractionResult.Success.class, SealTestSupport.use(player, rackPos, Direction.SOUTH, pick));
		assertTrue(pick.isEmpty());
		ToolRackBlockEntity rack = (ToolRackBlockEntity) level.getBlockEntity(rackPos);
		assertTrue(rack.displayedTool().is(Items.IRON_PICKAXE));
		ItemStack second = new ItemStack(Items.DIAMOND_PICKAXE);
		// A second tool is refused while the rack is full: its count stays 1 and the iron pickaxe
		// stays displayed.
		SealTestSupport.use(player, rackPos, Direction.SOUTH, second);
		assertEquals(1, second.getCount());
		assertTrue(rack.displayedTool().is(Items.IRON_PICKAXE));

		// A fresh block entity loaded from the saved tag must show the same tool, which checks the
		// save and load round trip.
		ToolRackBlockEntity loaded = new ToolRackBlockEntity(rackPos, rack.getBlockState());
		loaded.loadWithComponents(TagValueInput.create(rack.saveWithoutMetadata()));
		assertTrue(loaded.displayedTool().is(Items.IRON_PICKAXE));

		// Using the rack with an empty hand takes the tool back into the player's inventory.
		SealTestSupport.use(player, rackPos, Direction.SOUTH, ItemStack.EMPTY);
		assertTrue(rack.isEmpty());
		assertTrue(player.getInventory().contains(new ItemStack(Items.IRON_PICKAXE)));

		SealTestSupport.use(player, rackPos, Direction.SOUTH, new ItemStack(Items.DIAMOND_PICKAXE));
		// A tool still on the rack when the block is broken must drop as an item entity inside the
		// rack's own block box.
		player.gameMode.destroyBlock(rackPos);
		assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(rackPos)).stream().anyMatch(item -> item.getItem().is(Items.DIAMOND_PICKAXE)));
	}
}
