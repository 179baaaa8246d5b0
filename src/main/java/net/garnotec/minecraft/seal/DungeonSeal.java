/*
 * Registers the seal-related blocks and items as static fields, so registration happens once, when
 * this entrypoint class loads. onInitialize then lists the pick and the blocks in two vanilla
 * creative tabs and maps the old namespace onto the current one for the two main seals. It also
 * stops survival players from breaking seals that the instances bridge reports as objectives.
 * Right-clicks on any DungeonSealBlock are routed to its activate method in a dedicated event
 * phase. The break guard asks the bridge about the seal's anchor, and activate resolves the same
 * anchor for clicks.
 */
package net.garnotec.minecraft.seal;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;

/**
 * Entrypoint registering the seal blocks and items and wiring their interaction events.
 */
public final class DungeonSeal implements ModInitializer {
	public static final Identifier FOREMAN_FIRE_ID = Identifier.parse("garnotec_instances:foreman_fire");
	/**
	 * Copies every property of vanilla soul fire; only the block is registered here, with no item
	 * form.
	 */
	public static final ForemanFireBlock FOREMAN_FIRE = Registry.register(
			BuiltInRegistries.BLOCK,
			FOREMAN_FIRE_ID,
			new ForemanFireBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.SOUL_FIRE)
					.setId(ResourceKey.create(Registries.BLOCK, FOREMAN_FIRE_ID))));

	/** Fence with the properties of obsidian. */
	public static final Identifier OBSIDIAN_FENCE_ID = Identifier.parse("garnotec_instances:obsidian_fence");
	/**
	 * noOcclusion keeps neighbouring faces from being culled behind this thin fence shape.
	 */
	public static final FenceBlock OBSIDIAN_FENCE = Registry.register(
			BuiltInRegistries.BLOCK,
			OBSIDIAN_FENCE_ID,
			new FenceBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.OBSIDIAN)
					.setId(ResourceKey.create(Registries.BLOCK, OBSIDIAN_FENCE_ID))
					.noOcclusion()));
	/**
	 * useBlockDescriptionPrefix makes the item use the block's translation key, so it shows the
	 * block's name.
	 */
	public static final Item OBSIDIAN_FENCE_ITEM = Registry.register(
			BuiltInRegistries.ITEM,
			OBSIDIAN_FENCE_ID,
			new BlockItem(OBSIDIAN_FENCE, new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, OBSIDIAN_FENCE_ID))
					.useBlockDescriptionPrefix()));

	public static final Identifier ID = Identifier.parse("garnotec_instances:dungeon_seal");
	/**
	 * Hardness 3.5 with blast resistance 3,600,000, and IMMOVEABLE so pistons cannot shift it; the
	 * light level reads ACTIVE, giving 9 when active and 5 otherwise.
	 */
	public static final DungeonSealBlock BLOCK = Registry.register(
			BuiltInRegistries.BLOCK,
			ID,
			new DungeonSealBlock(BlockBehaviour.Properties.of()
					.setId(ResourceKey.create(Registries.BLOCK, ID))
					.strength(3.5F, 3_600_000.0F)
					.sound(SoundType.DEEPSLATE)
					.noOcclusion()
					.pushReaction(PushReaction.IMMOVEABLE)
					.lightLevel(state -> state.getValue(DungeonSealBlock.ACTIVE) ? 9 : 5)));

	public static final Item ITEM = Registry.register(
			BuiltInRegistries.ITEM,
			ID,
			new BlockItem(BLOCK, new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, ID))
					.useBlockDescriptionPrefix()
					.rarity(Rarity.UNCOMMON)));

	public static final Identifier TALL_ID = Identifier.parse("garnotec_instances:tall_dungeon_seal");
	/**
	 * Same properties as BLOCK; registerGate assigns a TallDungeonSealBlock to a DungeonSealBlock
	 * variable, so this is a subclass and is handled by the break and click listeners below.
	 */
	public static final TallDungeonSealBlock TALL_BLOCK = Registry.register(
			BuiltInRegistries.BLOCK,
			TALL_ID,
			new TallDungeonSealBlock(BlockBehaviour.Properties.of()
					.setId(ResourceKey.create(Registries.BLOCK, TALL_ID))
					.strength(3.5F, 3_600_000.0F)
					.sound(SoundType.DEEPSLATE)
					.noOcclusion()
					.pushReaction(PushReaction.IMMOVEABLE)
					.lightLevel(state -> state.getValue(DungeonSealBlock.ACTIVE) ? 9 : 5)));
	public static final Item TALL_ITEM = Registry.register(
			BuiltInRegistries.ITEM,
			TALL_ID,
			new BlockItem(TALL_BLOCK, new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, TALL_ID))
					.useBlockDescriptionPrefix()
					.rarity(Rarity.UNCOMMON)));

	/** Pedestal that lights only while active and not yet consumed. */
	public static final Identifier RESURRECTION_ID = Identifier.parse("garnotec_instances:resurrection_pedestal");
	/**
	 * Light is 12 only while ACTIVE is true and CONSUMED is false; active but consumed gives 0, as
	 * does any inactive state.
	 */
	public static final ResurrectionPedestalBlock RESURRECTION_BLOCK = Registry.register(
			BuiltInRegistries.BLOCK,
			RESURRECTION_ID,
			new ResurrectionPedestalBlock(BlockBehaviour.Properties.of()
					.setId(ResourceKey.create(Registries.BLOCK, RESURRECTION_ID))
					.strength(3.5F, 3_600_000.0F)
					.sound(SoundType.DEEPSLATE)
					.noOcclusion()
					.pushReaction(PushReaction.IMMOVEABLE)
					.lightLevel(state -> state.getValue(DungeonSealBlock.ACTIVE)
							&& !state.getValue(ResurrectionPedestalBlock.CONSUMED) ? 12 : 0)));
	public static final Item RESURRECTION_ITEM = Registry.register(
			BuiltInRegistries.ITEM,
			RESURRECTION_ID,
			new BlockItem(RESURRECTION_BLOCK, new Item.Properties()
					.setId(ResourceKey.create(Registries.ITEM, RESURRECTION_ID))
					.useBlockDescriptionPrefix()
					.rarity(Rarity.RARE)));

	/** Single-block gate seal. */
	public static final DungeonSealBlock GATE_BLOCK = registerGate("gate_seal", false);
	/** Tall gate seal. */
	public static final DungeonSealBlock TALL_GATE_BLOCK = registerGate("tall_gate_seal", true);

	/** Registers a gate seal block and its item. */
	private static DungeonSealBlock registerGate(String name, boolean tall) {
		// Gate seals share the garnotec_instances namespace with the fields above. Registration
		// runs from the static initializers, so it happens when this class loads.
		Identifier id = Identifier.fromNamespaceAndPath("garnotec_instances", name);
		// A fresh Properties object per call, because setId binds it to this id; the values match
		// BLOCK, including the 9/5 light.
		var props = BlockBehaviour.Properties.of()
				.setId(ResourceKey.create(Registries.BLOCK, id))
				.strength(3.5F, 3_600_000.0F)
				.sound(SoundType.DEEPSLATE)
				.noOcclusion()
				.pushReaction(PushReaction.IMMOVEABLE)
				.lightLevel(s -> s.getValue(DungeonSealBlock.ACTIVE) ? 9 : 5);
		// The ternary picks the tall variant when tall is true; block and item share the same id.
		DungeonSealBlock block = Registry.register(BuiltInRegistries.BLOCK, id,
				tall ? new TallDungeonSealBlock(props) : new DungeonSealBlock(props));
		Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()
				.setId(ResourceKey.create(Registries.ITEM, id))
				.useBlockDescriptionPrefix()
				.rarity(Rarity.UNCOMMON)));
		return block;
	}

	@Override
	public void onInitialize() {
		// Touching ForemanItems here runs its static registration during initialization, before
		// the tab listener below ever reads PICK.
		ForemanItems.initialize();
		// The foreman's pick goes into the Tools & Utilities tab.
		net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents.modifyOutputEvent(
				ResourceKey.create(Registries.CREATIVE_MODE_TAB,
						Identifier.parse("minecraft:tools_and_utilities")))
				.register(entries -> entries.accept(ForemanItems.PICK));

		// Mine props are listed in the Functional Blocks tab below.
		java.util.List<Item> mineProps = net.garnotec.minecraft.seal.props.MineProps.items();

		// Map the legacy `garnotec_dungeon_seal:` ids onto the current ones.
		for (Identifier id : new Identifier[] { ID, TALL_ID }) {
			// The path is reused, so garnotec_dungeon_seal:tall_dungeon_seal resolves to
			// garnotec_instances:tall_dungeon_seal in both registries; gate seals, the fence and
			// the pedestal get no alias.
			Identifier legacy = Identifier.fromNamespaceAndPath("garnotec_dungeon_seal", id.getPath());
			((net.fabricmc.fabric.api.event.registry.FabricRegistry) BuiltInRegistries.BLOCK).addAlias(legacy, id);
			((net.fabricmc.fabric.api.event.registry.FabricRegistry) BuiltInRegistries.ITEM).addAlias(legacy, id);
		}
		net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents.modifyOutputEvent(
				ResourceKey.create(Registries.CREATIVE_MODE_TAB,
						Identifier.parse("minecraft:functional_blocks")))
				.register(entries -> {
					entries.accept(ITEM);
					entries.accept(TALL_ITEM);
					entries.accept(RESURRECTION_ITEM);
					entries.accept(OBSIDIAN_FENCE_ITEM);
					entries.accept(GATE_BLOCK);
					entries.accept(TALL_GATE_BLOCK);
					// The prop list was built once above and is captured by this lambda; its items
					// follow the seals in tab order.
					mineProps.forEach(entries::accept);
				});
		// Returning false cancels the break. The condition short-circuits, so the bridge is
		// queried only for non-creative players breaking a seal while the instances mod is loaded,
		// and it is asked about the anchor rather than the broken block.
		PlayerBlockBreakEvents.BEFORE.register((level, player, pos, state, entity) -> {
			Block block = state.getBlock();
			return !(block instanceof DungeonSealBlock seal
					// Only creative players may break objective seals.
					&& !player.isCreative()
					&& FabricLoader.getInstance().isModLoaded("garnotec_instances")
					&& PlatformSealBridge.isObjective(level, seal.anchor(state, pos)));
		});
		Identifier phase = Identifier.parse("garnotec_instances:seal_interaction");
		// The seal phase runs after the client_loading and area_contract phases and before the
		// default phase, so listeners in those two phases see a seal click first.
		UseBlockCallback.EVENT.addPhaseOrdering(Identifier.parse("garnotec_instances:client_loading"), phase);
		UseBlockCallback.EVENT.addPhaseOrdering(Identifier.parse("garnotec_instances:area_contract"), phase);
		UseBlockCallback.EVENT.addPhaseOrdering(phase, Event.DEFAULT_PHASE);
		// activate returns SUCCESS on every path, so for a seal this listener never passes and
		// Fabric ends the click here; any other block gets PASS and processing continues.
		UseBlockCallback.EVENT.register(phase, (player, level, hand, hit) -> {
			Block block = level.getBlockState(hit.getBlockPos()).getBlock();
			return block instanceof DungeonSealBlock seal
					? seal.activate(level, hit.getBlockPos(), player)
					: InteractionResult.PASS;
		});
	}
}
