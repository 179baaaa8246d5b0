/*
 * Uses the shared server, level and player from ServerTest. It checks that the seal mod registers
 * its blocks, items and creative-tab entries, and that placed blocks behave as expected. The seal
 * toggles and powers redstone, the tall seal keeps both halves in step, and props drop their item.
 * SealDecision's rule table is checked on its own. Each test builds a stone floor at its own x
 * through floor, so the tests can share one world without overlapping. Placing and using go
 * through SealTestSupport as the player.
 */
package net.garnotec.minecraft.seal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.garnotec.ServerTest;
import net.garnotec.minecraft.seal.props.MineProps;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

class DungeonSealTest extends ServerTest {

	/**
	 * The stone sits at y 63; callers place on its top face, so their block lands at y 64.
	 */
	private static BlockPos floor(int x, int z) {
		BlockPos pos = new BlockPos(x, 63, z);
		level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
		return pos;
	}

	@Test
	void startRegistersTheSealContent() {
		// All seal content is registered under the garnotec_instances namespace.
		for (String id : List.of("dungeon_seal", "tall_dungeon_seal", "gate_seal", "tall_gate_seal", "resurrection_pedestal", "obsidian_fence", "foreman_fire"))
			assertTrue(BuiltInRegistries.BLOCK.containsKey(Identifier.fromNamespaceAndPath("garnotec_instances", id)), id);
		// The older garnotec_dungeon_seal ids resolve to the same objects for the seal and the
		// tall seal, but gate_seal has no such id.
		assertSame(DungeonSeal.BLOCK, BuiltInRegistries.BLOCK.getValue(Identifier.parse("garnotec_dungeon_seal:dungeon_seal")));
		assertSame(DungeonSeal.TALL_ITEM, BuiltInRegistries.ITEM.getValue(Identifier.parse("garnotec_dungeon_seal:tall_dungeon_seal")));
		assertFalse(BuiltInRegistries.BLOCK.containsKey(Identifier.parse("garnotec_dungeon_seal:gate_seal")));
		assertSame(ForemanItems.PICK, BuiltInRegistries.ITEM.getValue(ForemanItems.PICK_ID));
		// The pick starts with no enchantments.
		assertEquals(ItemEnchantments.EMPTY, new ItemStack(ForemanItems.PICK).get(DataComponents.ENCHANTMENTS));
		var functional = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.FUNCTIONAL_BLOCKS).getDisplayItems().stream().map(ItemStack::getItem).toList();
		var seals = new java.util.ArrayList<>(List.of(DungeonSeal.ITEM, DungeonSeal.TALL_ITEM, DungeonSeal.RESURRECTION_ITEM, DungeonSeal.OBSIDIAN_FENCE_ITEM,
				DungeonSeal.GATE_BLOCK.asItem(), DungeonSeal.TALL_GATE_BLOCK.asItem()));
		seals.addAll(MineProps.items());
		// indexOfSubList passes only if the seal items, followed by the mine props, appear next to
		// each other in this exact order in the functional blocks tab.
		assertTrue(java.util.Collections.indexOfSubList(functional, seals) >= 0, functional.toString());
		assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.TOOLS_AND_UTILITIES).getDisplayItems().stream().anyMatch(stack -> stack.is(ForemanItems.PICK)));
		// An active resurrection pedestal gives off light level 12.
		assertEquals(12, DungeonSeal.RESURRECTION_BLOCK.defaultBlockState().setValue(DungeonSealBlock.ACTIVE, true).getLightEmission());
	}

	@Test
	void useTogglesTheSealAndItsRedstone() {
		player.setGameMode(GameType.SURVIVAL);
		BlockPos stone = floor(0, 0);
		assertInstanceOf(InteractionResult.Success.class, SealTestSupport.place(player, DungeonSeal.ITEM, stone, Direction.UP));
		BlockPos seal = stone.above();
		assertFalse(level.getBlockState(seal).getValue(DungeonSealBlock.ACTIVE));
		// An inactive seal gives off light 5, and an active one gives 9.
		assertEquals(5, level.getBlockState(seal).getLightEmission());

		SealTestSupport.use(player, seal, Direction.NORTH, ItemStack.EMPTY);
		assertTrue(level.getBlockState(seal).getValue(DungeonSealBlock.ACTIVE));
		assertEquals(9, level.getBlockState(seal).getLightEmission());
		assertEquals(SoundEvents.STONE_BUTTON_CLICK_ON, level.playedSounds().getLast().sound());
		// An active seal sends 15 to its sides and strongly powers the block under it, but not the
		// block to its east.
		assertEquals(15, level.getSignal(seal, Direction.EAST));
		assertEquals(15, level.getDirectSignalTo(stone));
		assertEquals(0, level.getDirectSignalTo(seal.east()));

		SealTestSupport.use(player, seal, Direction.NORTH, ItemStack.EMPTY);
		assertFalse(level.getBlockState(seal).getValue(DungeonSealBlock.ACTIVE));
		assertEquals(SoundEvents.STONE_BUTTON_CLICK_OFF, level.playedSounds().getLast().sound());
		assertEquals(0, level.getDirectSignalTo(stone));

		player.setGameMode(GameType.SPECTATOR);
		// A spectator's use still reports success but leaves the seal unchanged.
		assertInstanceOf(InteractionResult.Success.class, SealTestSupport.use(player, seal, Direction.NORTH, ItemStack.EMPTY));
		assertFalse(level.getBlockState(seal).getValue(DungeonSealBlock.ACTIVE));
		player.setGameMode(GameType.SURVIVAL);
	}

	@Test
	void tallSealKeepsItsHalvesTogether() {
		player.setGameMode(GameType.SURVIVAL);
		BlockPos stone = floor(4, 0);
		SealTestSupport.place(player, DungeonSeal.TALL_ITEM, stone, Direction.UP);
		BlockPos lower = stone.above();
		// Placing the tall item also sets the block above as the upper half.
		assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(lower.above()).getValue(BlockStateProperties.DOUBLE_BLOCK_HALF));

		// Using the upper half switches both halves on.
		SealTestSupport.use(player, lower.above(), Direction.NORTH, ItemStack.EMPTY);
		assertTrue(level.getBlockState(lower).getValue(DungeonSealBlock.ACTIVE));
		assertTrue(level.getBlockState(lower.above()).getValue(DungeonSealBlock.ACTIVE));

		player.setGameMode(GameType.CREATIVE);
		// In creative, breaking the upper half clears both halves and drops nothing. In survival,
		// the same break drops exactly one item.
		assertTrue(player.gameMode.destroyBlock(lower.above()));
		assertTrue(level.getBlockState(lower).isAir() && level.getBlockState(lower.above()).isAir());
		assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(lower).inflate(2)).isEmpty());

		player.setGameMode(GameType.SURVIVAL);
		SealTestSupport.place(player, DungeonSeal.TALL_ITEM, stone, Direction.UP);
		player.gameMode.destroyBlock(lower.above());
		assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, new AABB(lower).inflate(2)).size());
		level.getEntitiesOfClass(ItemEntity.class, new AABB(lower).inflate(2)).forEach(ItemEntity::discard);

		// Stone where the upper half would go makes placement fail, and no lower half is left
		// behind.
		level.setBlockAndUpdate(lower.above(), Blocks.STONE.defaultBlockState());
		assertInstanceOf(InteractionResult.Fail.class, SealTestSupport.place(player, DungeonSeal.TALL_ITEM, stone, Direction.UP));
		assertTrue(level.getBlockState(lower).isAir());
	}

	@Test
	void brokenPropsPedestalAndFenceDropTheirItem() {
		player.setGameMode(GameType.SURVIVAL);
		BlockPos pos = floor(12, 0).above();
		var items = new java.util.ArrayList<>(MineProps.items());
		items.addAll(List.of(DungeonSeal.RESURRECTION_ITEM, DungeonSeal.OBSIDIAN_FENCE_ITEM));
		for (var item : items) {
			// Each block is set directly rather than placed, and a fresh diamond pickaxe is put in
			// hand before every break.
			level.setBlockAndUpdate(pos, ((BlockItem) item).getBlock().defaultBlockState());
			player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
			player.gameMode.destroyBlock(pos);
			// Drops are searched only inside the broken block's own box, and they are discarded so
			// the next item's check starts empty.
			List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos));
			assertTrue(drops.stream().anyMatch(drop -> drop.getItem().is(item)), item.toString());
			drops.forEach(ItemEntity::discard);
		}
	}

	@Test
	void ruleTableDecidesEachOutcome() {
		// Read across the rows: a null id gives UNBOUND, and a false first flag gives DENIED. With
		// the second flag false, the result is ALREADY_ACTIVE if the id is in the first set and
		// DENIED if not. With both flags true, a non-empty second set gives LOCKED; otherwise the
		// result is ACTIVATE.
		assertEquals(SealDecision.Result.ACTIVATE, SealDecision.evaluate(true, true, "a", Set.of(), Set.of()));
		assertEquals(SealDecision.Result.ALREADY_ACTIVE, SealDecision.evaluate(true, false, "a", Set.of("a"), Set.of()));
		assertEquals(SealDecision.Result.DENIED, SealDecision.evaluate(false, true, "a", Set.of("a"), Set.of()));
		assertEquals(SealDecision.Result.DENIED, SealDecision.evaluate(true, false, "a", Set.of(), Set.of()));
		assertEquals(SealDecision.Result.LOCKED, SealDecision.evaluate(true, true, "a", Set.of(), Set.of("b")));
		assertEquals(SealDecision.Result.UNBOUND, SealDecision.evaluate(true, true, null, Set.of(), Set.of()));
	}

	@Test
	void withoutTheInstancesModNothingIsProtected() {
		player.setGameMode(GameType.SURVIVAL);
		BlockPos stone = floor(8, 0);
		SealTestSupport.place(player, DungeonSeal.ITEM, stone, Direction.UP);
		// With no run data, a survival player breaks the seal and no block entity remains.
		assertTrue(player.gameMode.destroyBlock(stone.above()));
		assertNull(level.getBlockEntity(stone.above()));
		assertTrue(level.getBlockState(stone.above()).isAir());
	}
}
