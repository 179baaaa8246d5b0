/*
 * Registers the fern block and its item, and gives other code helpers that register plant blocks
 * and items while recording each one in the ordered BLOCKS and ITEMS maps. initialize() sets up
 * the plant config and plant info first, then the ferns, then a listener for the natural-blocks
 * creative tab. That listener reads the maps when the tab is built, so entries added by later
 * helper calls also appear. registerItem exposes the id being built through a static field that
 * currentItemProperties() reads, so that helper works only from inside an item factory.
 */
package net.garnotec.fossilsport;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Plant and flower registration. */
public final class FossilsPlants {
	public static final TagKey<Block> PLANTABLE_ON_SAND =
		TagKey.create(Registries.BLOCK, FossilsRegistry.id("plantable_on_sand"));
	/**
	 * Insertion order is registration order, and this is the order the creative tab lists entries
	 * in.
	 */
	public static final Map<String, Block> BLOCKS = new LinkedHashMap<>();
	public static final Map<String, Item> ITEMS = new LinkedHashMap<>();
	/**
	 * Stays null until initialize() runs; the fern_seed factory reads it only after it has been
	 * assigned.
	 */
	public static Block FERNS;

	private FossilsPlants() {
	}

	public static void initialize() {
		FossilsPlantConfig.initialize();
		PrehistoricPlantInfo.register();
		FERNS = Registry.register(BuiltInRegistries.BLOCK, FossilsRegistry.id("plant_ferns"), new FernsBlock());
		registerItem("fern_seed", () -> new BlockItem(FERNS, itemProperties("fern_seed")));
		// The lambda reads the maps each time the tab is populated, not when the listener is
		// registered.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS).register(e -> {
			BLOCKS.values().forEach(e::accept);
			ITEMS.values().forEach(e::accept);
		});
	}

	/**
	 * The id is set on the properties so the block carries its registry key; plants are popped by
	 * pistons and have no collision or occlusion.
	 */
	public static BlockBehaviour.Properties properties(String id) {
		return BlockBehaviour.Properties.of()
			.setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id(id)))
			.mapColor(MapColor.PLANT)
			.pushReaction(PushReaction.POPPED)
			.noCollision()
			.noOcclusion()
			.sound(SoundType.GRASS);
	}

	private static Item.Properties itemProperties(String id) {
		return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, FossilsRegistry.id(id)));
	}

	public static <T extends Block> Supplier<T> registerBlock(String id, Supplier<T> factory) {
		// The factory runs right away, and the returned supplier just hands back this single
		// instance.
		T block = factory.get();
		FossilsRegistry.registerBlock(id, block);
		BLOCKS.put(id, block);
		return () -> block;
	}

	/** Item factories may read the constructing ID through currentItemProperties. */
	private static String constructingItemId;

	public static <T extends Item> Supplier<T> registerItem(String id, Supplier<T> factory) {
		// The id is set before the factory runs and cleared in finally even if construction or
		// registration throws, so currentItemProperties() fails outside this window.
		constructingItemId = id;
		try {
			T item = factory.get();
			Registry.register(BuiltInRegistries.ITEM, FossilsRegistry.id(id), item);
			ITEMS.put(id, item);
			return () -> item;
		} finally {
			constructingItemId = null;
		}
	}

	public static Item.Properties currentItemProperties() {
		// Outside a registerItem factory the field is null, and requireNonNull throws a
		// NullPointerException.
		return itemProperties(Objects.requireNonNull(constructingItemId));
	}

	/**
	 * The flower helpers pass the id into the block constructor and go through registerBlock, so
	 * each flower lands in BLOCKS and in the creative tab.
	 */
	public static Supplier<ShortFlowerBlock> registerShortFlower(String id, VoxelShape shape) {
		return registerBlock(id, () -> new ShortFlowerBlock(id, shape));
	}

	public static Supplier<TallFlowerBlock> registerTallFlower(String id, VoxelShape shape) {
		return registerBlock(id, () -> new TallFlowerBlock(id, shape));
	}

	public static Supplier<FourTallFlowerBlock> registerFourTallFlower(String id, VoxelShape shape) {
		return registerBlock(id, () -> new FourTallFlowerBlock(id, shape));
	}

	public static Supplier<GrowableFlowerBlock> registerGrowableFlower(String id, Supplier<? extends VegetationBlock> large, VoxelShape shape) {
		return registerBlock(id, () -> new GrowableFlowerBlock(id, large, shape));
	}
}
