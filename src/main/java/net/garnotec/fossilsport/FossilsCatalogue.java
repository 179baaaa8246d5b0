/*
 * Builds and registers the mod's blocks and items, and returns each set as an unmodifiable map
 * keyed by path id in registration order. registerBlocks passes every block through register,
 * which stores the instance FossilsRegistry.registerBlock returns. Slabs, stairs and walls take
 * their properties and stair state from an already registered base block, so that base must be
 * registered first. properties copies a base block's behaviour, sets the registry key, and then
 * applies id-driven overrides, keeping wood, stone, volcanic and decorative tuning in one method.
 * registerItems registers materials, per-species meats, remains listed in a JSON resource, and
 * finally bucket items supplied by two other classes.
 */
package net.garnotec.fossilsport;

import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public final class FossilsCatalogue {
	/**
	 * Drives both the registerWoodFamily loop and the family prefix match in properties, and each
	 * name is also looked up through FossilsWoodTypes.get.
	 */
	private static final String[] WOODS = {"calamites", "cordaites", "palm", "sigillaria", "tempskya", "mutant_tree"};
	private static final String[] FIGURINES = {"anu", "enderman", "piglin", "skeleton", "steve", "zombie"};
	/**
	 * Six figures times three states gives 18 figurine blocks.
	 */
	private static final String[] FIGURINE_STATES = {"destroyed", "pristine", "restored"};
	private static final String[] VASE_SHAPES = {"amphora", "kylix", "volute"};
	/**
	 * Three shapes times these 18 states gives 54 vase blocks.
	 */
	private static final String[] VASE_STATES = {"black", "blue", "brown", "cyan", "damaged", "gray", "green", "light_blue", "light_gray", "lime", "magenta", "orange", "pink", "purple", "red", "restored", "white", "yellow"};
	/**
	 * Registered as plain items except stone_tablet, fossil_shale and fossil_tar, whose factories
	 * are chosen in registerItems.
	 */
	private static final String[] MATERIALS = {"fossil_shale", "fossil_tar", "pottery_shard", "bio_goo", "scarab_gem_aquatic", "frozen_meat", "skull_stick", "broken_sword", "broken_helmet", "stone_tablet"};

	public static Map<String, Block> registerBlocks() {
		Map<String, Block> blocks = new LinkedHashMap<>();
		register(blocks, "drum", new NativeDrumBlock(properties("drum", Blocks.OAK_PLANKS).strength(0)));
		register(blocks, "comfy_bed", new NativeComfyBedBlock(properties("comfy_bed", Blocks.BED.white()).strength(0.2F).sound(SoundType.WOOD)));
		register(blocks, "iced_dirt", new FossilsGeology.IcedDirt(properties("iced_dirt", Blocks.DIRT).strength(1, 4).sound(SoundType.MOSS)));
		registerSimple(blocks, "tarred_dirt", Blocks.DIRT);
		registerSimple(blocks, "volcanic_ash", Blocks.GRAVEL);
		registerSimple(blocks, "volcanic_rock", Blocks.BLACKSTONE);
		// The returned registered instance serves as the property base and stair state for the
		// slab, stairs and wall, so they copy its already tuned properties.
		Block volcanicBricks = registerSimple(blocks, "volcanic_bricks", Blocks.BLACKSTONE);
		register(blocks, "volcanic_brick_slab", new SlabBlock(properties("volcanic_brick_slab", volcanicBricks)));
		register(blocks, "volcanic_brick_stairs", new StairBlock(volcanicBricks.defaultBlockState(), properties("volcanic_brick_stairs", volcanicBricks)));
		register(blocks, "volcanic_brick_wall", new WallBlock(properties("volcanic_brick_wall", volcanicBricks)));
		Block volcanicTiles = registerSimple(blocks, "volcanic_tiles", Blocks.POLISHED_BLACKSTONE_BRICKS);
		register(blocks, "volcanic_tile_slab", new SlabBlock(properties("volcanic_tile_slab", volcanicTiles)));
		register(blocks, "volcanic_tile_stairs", new StairBlock(volcanicTiles.defaultBlockState(), properties("volcanic_tile_stairs", volcanicTiles)));
		register(blocks, "volcanic_tile_wall", new WallBlock(properties("volcanic_tile_wall", volcanicTiles)));
		Block ancientStone = registerSimple(blocks, "ancient_stone", Blocks.STONE_BRICKS);
		// Copies ancient_stone, and properties reapplies the ancient_stone overrides because this
		// id shares that prefix.
		registerSimple(blocks, "ancient_stone_bricks", ancientStone);
		register(blocks, "ancient_stone_slab", new SlabBlock(properties("ancient_stone_slab", ancientStone)));
		register(blocks, "ancient_stone_stairs", new StairBlock(ancientStone.defaultBlockState(), properties("ancient_stone_stairs", ancientStone)));
		register(blocks, "ancient_stone_wall", new WallBlock(properties("ancient_stone_wall", ancientStone)));
		Block ancientWood = registerSimple(blocks, "ancient_wood_planks", Blocks.OAK_PLANKS);
		register(blocks, "ancient_wood_slab", new SlabBlock(properties("ancient_wood_slab", ancientWood)));
		register(blocks, "ancient_wood_stairs", new StairBlock(ancientWood.defaultBlockState(), properties("ancient_wood_stairs", ancientWood)));
		register(blocks, "ancient_wood_log", new RotatedPillarBlock(properties("ancient_wood_log", Blocks.OAK_LOG)));
		register(blocks, "reinforced_glass", new FossilsConnectedGlassBlock(properties("reinforced_glass", Blocks.GLASS).noOcclusion()));
		register(blocks, "ancient_glass", new FossilsConnectedGlassBlock(properties("ancient_glass", Blocks.GLASS).noOcclusion()));
		register(blocks, "obsidian_spikes", new FossilsGeology.ObsidianSpikes(properties("obsidian_spikes", Blocks.OBSIDIAN).strength(50, 2000)));
		register(blocks, "bubble_blower", new BubbleBlowerBlock(properties("bubble_blower", Blocks.IRON_BLOCK)));
		register(blocks, "large_chain_fence", new FossilsChainFenceBlock(properties("large_chain_fence", Blocks.IRON_BARS)));
		register(blocks, "small_chain_fence", new FossilsChainFenceBlock(properties("small_chain_fence", Blocks.IRON_BARS)));
		register(blocks, "shell", new NativeShellBlock(properties("shell", Blocks.STONE).strength(1).requiresCorrectToolForDrops().noOcclusion()));
		register(blocks, "skull", new FossilsFacingBlock(properties("skull", Blocks.BONE_BLOCK).noOcclusion()));
		// Every state of this block emits light level 14.
		register(blocks, "skull_lantern", new FossilsFacingBlock(properties("skull_lantern", Blocks.BONE_BLOCK).noOcclusion().lightLevel(state -> 14)));
		register(blocks, "amber_chunk_dominican", new NativeAmberChunkBlock(properties("amber_chunk_dominican", Blocks.STONE).mapColor(MapColor.COLOR_YELLOW).strength(3).requiresCorrectToolForDrops().noOcclusion()));
		register(blocks, "amber_chunk_mosquito", new NativeAmberChunkBlock(properties("amber_chunk_mosquito", Blocks.STONE).mapColor(MapColor.COLOR_YELLOW).strength(3).requiresCorrectToolForDrops().noOcclusion()));
		// Each family registers 14 blocks, and tempskya registers 13 because it has no leaves.
		for (String wood : WOODS) registerWoodFamily(blocks, wood);
		for (String figure : FIGURINES)
			for (String state : FIGURINE_STATES) {
				// For example, steve and restored give figurine_steve_restored.
				String id = "figurine_" + figure + "_" + state;
				register(blocks, id, new FossilsFigurineBlock(id, figure, state));
			}
		for (String shape : VASE_SHAPES)
			for (String state : VASE_STATES) {
				String id = "vase_" + shape + "_" + state;
				// For example, vase_kylix_blue: the shape is passed to the block, while the state
				// appears only in the id.
				register(blocks, id, new FossilsVaseBlock(properties(id, Blocks.TERRACOTTA).strength(2).requiresCorrectToolForDrops().noOcclusion(), shape));
			}
		// Iteration follows registration order because the backing map is a LinkedHashMap.
		return Collections.unmodifiableMap(blocks);
	}

	public static Map<String, Item> registerItems() {
		Map<String, Item> items = new LinkedHashMap<>();
		// The factory is chosen by id: StoneTabletItem for stone_tablet, NativeFossilItem tagged
		// PALEOZOIC or CENOZOIC for the shale and tar, and a plain Item otherwise.
		for (String id : MATERIALS) items.put(id, FossilsRegistry.registerItem(id, new Item.Properties(), id.equals("stone_tablet") ? StoneTabletItem::new : id.equals("fossil_shale") ? properties -> new NativeFossilItem(properties, "PALEOZOIC") : id.equals("fossil_tar") ? properties -> new NativeFossilItem(properties, "CENOZOIC") : Item::new));
		for (FossilSpecies species : FossilSpecies.values()) {
			boolean nautilus = species == FossilSpecies.NAUTILUS;
			// The nautilus uses NautilusMeatItem for both its raw and cooked items, while every
			// other species uses plain items.
			Function<Item.Properties, Item> factory = nautilus ? NautilusMeatItem::new : Item::new;
			// Raw meat of every species eats like vanilla raw beef.
			items.put("meat_" + species.id(), FossilsRegistry.registerItem("meat_" + species.id(), new Item.Properties().food(Foods.BEEF), factory));
			// Cooked nautilus gets nutrition 8 with saturation modifier 2; every other species
			// copies cooked beef.
			FoodProperties cooked = nautilus ? new FoodProperties.Builder().nutrition(8).saturationModifier(2).build() : Foods.COOKED_BEEF;
			items.put("cooked_" + species.id(), FossilsRegistry.registerItem("cooked_" + species.id(), new Item.Properties().food(cooked), factory));
		}
		// Remains ids come from the "items" array of creature_remains.json.
		for (JsonElement entry : FossilsFood.read("creature_remains.json").getAsJsonArray("items")) {
			String id = entry.getAsString();
			// An id already taken by a material, a meat or an earlier remains entry stops startup
			// before a second registration happens.
			if (items.containsKey(id)) throw new IllegalStateException("Duplicate remains item: " + id);
			items.put(id, FossilsRegistry.registerItem(id, new Item.Properties()));
		}
		// Unlike the remains loop, putAll does no duplicate check, so a bucket key replaces any
		// earlier map entry with the same id.
		items.putAll(FossilsFish.registerBuckets());
		items.putAll(FossilsSwimmers.registerBuckets());
		return Collections.unmodifiableMap(items);
	}

	private static void registerWoodFamily(Map<String, Block> blocks, String wood) {
		FossilsWoodTypes.Info type = FossilsWoodTypes.get(wood);
		// Planks come first because the stairs and slab copy them.
		Block planks = registerSimple(blocks, wood + "_planks", Blocks.OAK_PLANKS);
		register(blocks, wood + "_stairs", new StairBlock(planks.defaultBlockState(), properties(wood + "_stairs", planks)));
		register(blocks, wood + "_slab", new SlabBlock(properties(wood + "_slab", planks)));
		register(blocks, wood + "_fence", new FenceBlock(properties(wood + "_fence", Blocks.OAK_FENCE)));
		// The fence gate takes the family's wood type, while the door, trapdoor, button and
		// pressure plate take its block set type.
		register(blocks, wood + "_fence_gate", new FenceGateBlock(type.wood(), properties(wood + "_fence_gate", Blocks.OAK_FENCE_GATE)));
		register(blocks, wood + "_door", new DoorBlock(type.set(), properties(wood + "_door", Blocks.OAK_DOOR)));
		register(blocks, wood + "_trapdoor", new TrapDoorBlock(type.set(), properties(wood + "_trapdoor", Blocks.OAK_TRAPDOOR)));
		// 30 is the number of ticks the button stays pressed.
		register(blocks, wood + "_button", new ButtonBlock(type.set(), 30, properties(wood + "_button", Blocks.OAK_BUTTON)));
		register(blocks, wood + "_pressure_plate", new PressurePlateBlock(type.set(), properties(wood + "_pressure_plate", Blocks.OAK_PRESSURE_PLATE)));
		// The log and the wood name their stripped counterpart by id, and those stripped blocks
		// are registered just below.
		register(blocks, wood + "_log", new FossilsStrippablePillarBlock(properties(wood + "_log", Blocks.OAK_LOG), "stripped_" + wood + "_log"));
		register(blocks, wood + "_wood", new FossilsStrippablePillarBlock(properties(wood + "_wood", Blocks.OAK_WOOD), "stripped_" + wood + "_wood"));
		register(blocks, "stripped_" + wood + "_log", new RotatedPillarBlock(properties("stripped_" + wood + "_log", Blocks.STRIPPED_OAK_LOG)));
		register(blocks, "stripped_" + wood + "_wood", new RotatedPillarBlock(properties("stripped_" + wood + "_wood", Blocks.STRIPPED_OAK_WOOD)));
		// Tempskya has no leaves block.
		if (!wood.equals("tempskya")) register(blocks, wood + "_leaves", new FossilLeavesBlock(properties(wood + "_leaves", Blocks.OAK_LEAVES)));
	}

	private static Block registerSimple(Map<String, Block> blocks, String id, Block base) {
		return register(blocks, id, new Block(properties(id, base)));
	}

	/**
	 * Records the instance returned by FossilsRegistry.registerBlock, not the argument, so callers
	 * always hold the registered object.
	 */
	private static Block register(Map<String, Block> blocks, String id, Block block) {
		Block registered = FossilsRegistry.registerBlock(id, block);
		blocks.put(id, registered);
		return registered;
	}

	/**
	 * Overrides apply in sequence and later calls win; for example, a pressure plate first gets
	 * strength(2, 3) and then strength(0.5).
	 */
	private static BlockBehaviour.Properties properties(String id, Block base) {
		BlockBehaviour.Properties properties = BlockBehaviour.Properties.ofFullCopy(base).setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id(id)));
		// Blocks of a wood family, except leaves and buttons, get wood-like properties
		for (String family : WOODS) {
			// Strips the 9-character "stripped_" prefix, so stripped_palm_log is matched as family
			// palm with suffix _log.
			String name = id.startsWith("stripped_") ? id.substring(9) : id;
			// The trailing underscore ensures the whole family name matches; for example,
			// mutant_tree_log gives family mutant_tree and suffix _log.
			if (name.startsWith(family + "_")) {
				String suffix = name.substring(family.length());
				if (!suffix.equals("_leaves") && !suffix.equals("_button")) {
					properties.mapColor(FossilsWoodTypes.get(family).color()).instrument(NoteBlockInstrument.BASS).sound(SoundType.WOOD).ignitedByLava().strength(2, 3);
					// The one-argument strength sets both hardness and blast resistance to 2.
					if (suffix.equals("_log") || suffix.equals("_wood")) properties.strength(2);
					if (suffix.equals("_door") || suffix.equals("_trapdoor")) properties.strength(3).noOcclusion();
					if (suffix.equals("_pressure_plate")) properties.strength(0.5F).noCollision();
					// Mobs can never spawn on these trapdoors.
					if (suffix.equals("_trapdoor")) properties.isValidSpawn((state, level, pos, entity) -> false);
				}
				// Stops at the first matching family even when the suffix was skipped, so leaves
				// and buttons keep their copied oak properties.
				break;
			}
		}
		// The prefix covers ancient_stone, its bricks, slab, stairs and wall.
		if (id.startsWith("ancient_stone")) properties.mapColor(MapColor.STONE).strength(1.5F).requiresCorrectToolForDrops();
		if (id.startsWith("ancient_wood")) properties.mapColor(MapColor.WOOD).strength(2, 3).ignitedByLava().sound(SoundType.WOOD);
		if (id.startsWith("volcanic_")) {
			properties.mapColor(MapColor.COLOR_BLACK).requiresCorrectToolForDrops();
			// Ash gets 0.2; volcanic rock gets 1; bricks, tiles and their slabs, stairs and walls
			// get 1.5.
			if (id.equals("volcanic_ash")) properties.strength(0.2F).sound(SoundType.GRAVEL);
			else properties.strength(id.equals("volcanic_rock") ? 1 : 1.5F).sound(SoundType.STONE).instrument(NoteBlockInstrument.BASEDRUM);
		}
		if (id.equals("bubble_blower")) properties.strength(3).mapColor(MapColor.METAL);
		if (id.equals("reinforced_glass")) properties.strength(3, 25);
		if (id.equals("ancient_glass")) properties.strength(1);
		if (id.equals("skull") || id.equals("skull_lantern")) properties.strength(2, 15).requiresCorrectToolForDrops().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.XYLOPHONE);
		// Amber chunks never block the view.
		if (id.startsWith("amber_chunk_")) properties.isViewBlocking((state, level, pos, nearPlane) -> false);
		if (id.equals("comfy_bed")) properties.mapColor(MapColor.WOOL);
		// Final noOcclusion pass keyed on base and id; it covers glass- and iron-bar-based blocks
		// such as both chain fences, and "skull" matches skull and skull_lantern.
		if (base == Blocks.GLASS || base == Blocks.IRON_BARS || id.startsWith("vase_") || id.startsWith("figurine_") || id.equals("shell") || id.startsWith("skull") || id.startsWith("amber_chunk_")) properties.noOcclusion();
		return properties;
	}

	private FossilsCatalogue() {
	}
}
