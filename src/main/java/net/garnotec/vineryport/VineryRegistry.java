/*
 * Registers the mod's blocks, items, menus, block entity types, feature codecs and overworld
 * generation under the "vinery" namespace, and offers lookup helpers to other code. Registration
 * runs in two phases. Static field initializers run at class load and register the core grapes,
 * grape bushes, seeds, press, barrel and feature codecs. initialize() then walks
 * VineryGeneratedCatalog and registers everything else by name. registerSurfaceCatalog picks a
 * block class for each name through an ordered if-chain and records some blocks in private lists,
 * which initialize() turns into the valid-block arrays of the block entity types. Static fields
 * initialize from top to bottom, so the name sets must stay above the first registerItem call, and
 * each item must be declared before any block or item that takes it.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.food.Foods;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TintedParticleLeavesBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class VineryRegistry {
	/**
	 * The block entity and menu type fields stay null until initialize() assigns them, so any code
	 * that reads them must run after that call.
	 */
	public static BlockEntityType<ApplePressBlockEntity> APPLE_PRESS_BLOCK_ENTITY;
	public static BlockEntityType<FermentationBarrelBlockEntity> FERMENTATION_BARREL_BLOCK_ENTITY;
	public static BlockEntityType<WineRackBlockEntity> WINE_RACK_BLOCK_ENTITY;
	public static BlockEntityType<WineStorageBlockEntity> WINE_STORAGE_BLOCK_ENTITY;
	public static BlockEntityType<CatalogContainerBlockEntity> CATALOG_CONTAINER_BLOCK_ENTITY;
	public static MenuType<ApplePressMenu> APPLE_PRESS_MENU;
	public static MenuType<FermentationBarrelMenu> FERMENTATION_BARREL_MENU;
	/**
	 * registerSurfaceCatalog fills this list as it registers wine racks and the shelf.
	 * initialize() copies it into the wine rack block entity type's valid blocks, so the list must
	 * be complete before that call.
	 */
	private static final List<Block> WINE_RACK_BLOCKS = new ArrayList<>();
	/**
	 * Collects every wine bottle block and the wine box for the wine storage block entity type.
	 */
	private static final List<Block> WINE_STORAGE_BLOCKS = new ArrayList<>();
	/**
	 * Collects the container blocks named in CONTAINER_CAPACITIES for the catalog container block
	 * entity type.
	 */
	private static final List<Block> CATALOG_CONTAINER_BLOCKS = new ArrayList<>();
	/**
	 * Slot count passed to CatalogContainerBlock for each name. A key here sends a catalog name to
	 * the container branch, which is tested before the facing-block sets; for example,
	 * dark_cherry_barrel gets 27 slots.
	 */
	private static final Map<String, Integer> CONTAINER_CAPACITIES = Map.of(
		"dark_cherry_barrel", 27,
		"dark_cherry_cabinet", 18,
		"dark_cherry_drawer", 18,
		"storage_pot", 18
	);
	/**
	 * These names become PhysicalWineBottleBlock blocks with WineBlockItem items. bottleSizeFor
	 * rejects any name outside this set.
	 */
	private static final Set<String> WINE_NAMES = Set.of(
		"apple_cider", "apple_wine", "mead", "glowing_wine", "solaris_wine", "kelp_cider", "eiswein",
		"aegis_wine", "villagers_fright", "clark_wine", "jellie_wine", "noir_wine", "red_wine", "strad_wine",
		"cherry_wine", "cristel_wine", "lilitu_wine", "jo_special_mixture", "bolvar_wine", "magnetic_wine",
		"stal_wine", "chenet_wine", "bottle_mojang_noir", "chorus_wine", "creepers_crush", "mellohi_wine"
	);
	/**
	 * These names become FacingCatalogBlock only when no earlier branch of registerSurfaceCatalog
	 * matches them. dark_cherry_shelf, for instance, is caught by its own equals test first and
	 * becomes a ShelfBlock.
	 */
	private static final Set<String> SIMPLE_FACING_BLOCKS = Set.of(
		"dark_cherry_shelf", "white_grape_bag", "red_grape_bag", "cherry_bag", "apple_bag",
		"white_savanna_grape_bag", "red_savanna_grape_bag", "white_taiga_grape_bag", "red_taiga_grape_bag",
		"white_jungle_grape_bag", "red_jungle_grape_bag"
	);
	private static final Set<String> OPENABLE_FACING_BLOCKS = Set.of(
		"dark_cherry_barrel", "dark_cherry_cabinet", "dark_cherry_drawer", "storage_pot"
	);
	/**
	 * Pillar blocks. The switch in registerSurfaceCatalog gives four of them a strip target; the
	 * other three become a plain RotatedPillarBlock.
	 */
	private static final Set<String> AXIS_BLOCKS = Set.of(
		"apple_log", "apple_wood", "dark_cherry_beam", "dark_cherry_log", "dark_cherry_wood",
		"stripped_dark_cherry_log", "stripped_dark_cherry_wood"
	);
	/**
	 * catalogComponents marks these item names compostable through the
	 * vinery:compostable/chance_40 provider.
	 */
	private static final Set<String> COMPOSTABLE_NAMES = Set.of(
		"white_grape", "white_grape_seeds", "red_grape", "red_grape_seeds", "dark_cherry_leaves",
		"grapevine_leaves", "cherry", "rotten_cherry", "apple_tree_sapling", "apple_leaves",
		"dark_cherry_sapling", "apple_mash", "straw_hat", "jungle_grape_seeds_red", "jungle_grapes_red",
		"jungle_grape_seeds_white", "jungle_grapes_white", "taiga_grape_seeds_red", "taiga_grapes_red",
		"taiga_grape_seeds_white", "taiga_grapes_white", "savanna_grape_seeds_red", "savanna_grapes_red",
		"savanna_grape_seeds_white", "savanna_grapes_white"
	);
	/**
	 * Each name is the path of a placed feature key vinery:<name> that registerWorldGeneration
	 * adds to overworld biomes.
	 */
	private static final String[] GRAPE_CROP_NAMES = {
		"red_grape_bush", "white_grape_bush",
		"savanna_grape_bush_red", "savanna_grape_bush_white",
		"taiga_grape_bush_red", "taiga_grape_bush_white",
		"jungle_grape_bush_red", "jungle_grape_bush_white"
	};
	/**
	 * Declared first because registerItem makes each juice item convert to WINE_BOTTLE, and the
	 * juice fields below read this field while they are being initialized.
	 */
	public static final Item WINE_BOTTLE = registerItem("wine_bottle");
	/**
	 * Grape items come before their bushes because each GrapeBushBlock takes its grape item in the
	 * constructor. Reversing the order would pass null.
	 */
	public static final Item RED_GRAPE = registerItem("red_grape");
	public static final Item WHITE_GRAPE = registerItem("white_grape");
	public static final Item SAVANNA_RED_GRAPE = registerItem("savanna_grapes_red");
	public static final Item SAVANNA_WHITE_GRAPE = registerItem("savanna_grapes_white");
	public static final Item TAIGA_RED_GRAPE = registerItem("taiga_grapes_red");
	public static final Item TAIGA_WHITE_GRAPE = registerItem("taiga_grapes_white");
	public static final Item JUNGLE_RED_GRAPE = registerItem("jungle_grapes_red");
	public static final Item JUNGLE_WHITE_GRAPE = registerItem("jungle_grapes_white");
	/**
	 * The juice case in registerItem makes this an always-edible drink with nutrition 1 and
	 * saturation 0.1 that converts to WINE_BOTTLE.
	 */
	public static final Item RED_GRAPEJUICE = registerItem("red_grapejuice");
	public static final Item WHITE_GRAPEJUICE = registerItem("white_grapejuice");
	/**
	 * Set in initialize() by a registry lookup, because the wine items only exist after
	 * registerSurfaceCatalog runs. Both fields are null until then.
	 */
	public static Item RED_WINE;
	public static Item SOLARIS_WINE;
	/**
	 * Registered without an item of its own; the seed fields below supply the block item that
	 * places it. Because the id is already taken, the catalog loop skips it later.
	 */
	public static final Block RED_GRAPE_BUSH = registerBlockOnly(
			"red_grape_bush",
			new GrapeBushBlock(
					blockProperties("red_grape_bush").noCollision().noOcclusion().randomTicks(),
					RED_GRAPE
			)
	);
	public static final Block WHITE_GRAPE_BUSH = registerBlockOnly(
			"white_grape_bush",
			new GrapeBushBlock(
					blockProperties("white_grape_bush").noCollision().noOcclusion().randomTicks(),
					WHITE_GRAPE
			)
	);
	/**
	 * The seeds are BlockItems for the bushes, so they must follow the bush fields; otherwise the
	 * block passed in would still be null.
	 */
	public static final Item RED_GRAPE_SEEDS = registerBlockItem("red_grape_seeds", RED_GRAPE_BUSH);
	public static final Item WHITE_GRAPE_SEEDS = registerBlockItem("white_grape_seeds", WHITE_GRAPE_BUSH);
	/**
	 * grapeBush builds the same noCollision, noOcclusion, randomTicks GrapeBushBlock as the red
	 * and white bushes above.
	 */
	public static final Block SAVANNA_RED_GRAPE_BUSH = grapeBush("savanna_grape_bush_red", SAVANNA_RED_GRAPE);
	public static final Block SAVANNA_WHITE_GRAPE_BUSH = grapeBush("savanna_grape_bush_white", SAVANNA_WHITE_GRAPE);
	public static final Block TAIGA_RED_GRAPE_BUSH = grapeBush("taiga_grape_bush_red", TAIGA_RED_GRAPE);
	public static final Block TAIGA_WHITE_GRAPE_BUSH = grapeBush("taiga_grape_bush_white", TAIGA_WHITE_GRAPE);
	// Jungle grapes hang as vines: JungleGrapeFeature and VineryJungleStateMigration expect these
	// ids to carry the vine faces.
	public static final Block JUNGLE_RED_GRAPE_BUSH = registerBlockOnly("jungle_grape_bush_red", new JungleGrapeVineBlock(
			blockProperties("jungle_grape_bush_red").noCollision().noOcclusion().randomTicks(), JUNGLE_RED_GRAPE));
	public static final Block JUNGLE_WHITE_GRAPE_BUSH = registerBlockOnly("jungle_grape_bush_white", new JungleGrapeVineBlock(
			blockProperties("jungle_grape_bush_white").noCollision().noOcclusion().randomTicks(), JUNGLE_WHITE_GRAPE));
	public static final Item SAVANNA_RED_GRAPE_SEEDS = registerBlockItem("savanna_grape_seeds_red", SAVANNA_RED_GRAPE_BUSH);
	public static final Item SAVANNA_WHITE_GRAPE_SEEDS = registerBlockItem("savanna_grape_seeds_white", SAVANNA_WHITE_GRAPE_BUSH);
	public static final Item TAIGA_RED_GRAPE_SEEDS = registerBlockItem("taiga_grape_seeds_red", TAIGA_RED_GRAPE_BUSH);
	public static final Item TAIGA_WHITE_GRAPE_SEEDS = registerBlockItem("taiga_grape_seeds_white", TAIGA_WHITE_GRAPE_BUSH);
	public static final Item JUNGLE_RED_GRAPE_SEEDS = registerBlockItem("jungle_grape_seeds_red", JUNGLE_RED_GRAPE_BUSH);
	public static final Item JUNGLE_WHITE_GRAPE_SEEDS = registerBlockItem("jungle_grape_seeds_white", JUNGLE_WHITE_GRAPE_BUSH);

	/**
	 * registerBlock also registers a block item under the same id, so the catalog loop finds the
	 * id taken and skips both the block and its item.
	 */
	public static final Block APPLE_PRESS = registerBlock(
			"apple_press",
			new PressBlock(blockProperties("apple_press").strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion())
	);
	public static final Block FERMENTATION_BARREL = registerBlock(
			"fermentation_barrel",
			new FermentationBarrelBlock(blockProperties("fermentation_barrel").strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion())
	);
	/**
	 * Each codec is registered in the feature type registry under a vinery id, and the field holds
	 * the codec returned by Registry.register.
	 */
	public static final MapCodec<GrapePatchFeature> GRAPE_PATCH_FEATURE =
			registerFeature("grape_patch", GrapePatchFeature.CODEC);
	public static final MapCodec<FruitTreeFeature> FRUIT_TREE_FEATURE =
			registerFeature("fruit_tree", FruitTreeFeature.CODEC);
	public static final MapCodec<PinnedRandomPatchFeature> PINNED_RANDOM_PATCH_FEATURE =
			registerFeature("pinned_random_patch", PinnedRandomPatchFeature.CODEC);
	public static final MapCodec<JungleGrapeFeature> JUNGLE_GRAPE_FEATURE =
			registerFeature("jungle_grape_feature", JungleGrapeFeature.CODEC);
	/**
	 * Both decor types use VineryDecorBlockEntity. Each factory lambda in initialize() reads its
	 * own field, so every new entity carries the matching type.
	 */
	public static BlockEntityType<VineryDecorBlockEntity> LATTICE_BLOCK_ENTITY;
	public static BlockEntityType<VineryDecorBlockEntity> BANNER_BLOCK_ENTITY;

	private VineryRegistry() {
	}

	/**
	 * Looks up an already registered vinery block by path. orElseThrow throws
	 * NoSuchElementException when the id is absent, so this works only after registration.
	 */
	public static Block catalogBlock(String name) {
		return BuiltInRegistries.BLOCK.getOptional(id(name)).orElseThrow();
	}

	public static void initialize() {
		VineryMobEffects.initialize();
		// Must run before every lookup and block entity type below, because it registers the
		// catalog blocks and items and fills the three block lists.
		registerSurfaceCatalog();
		// catalogItem throws if the catalog loop did not register this wine, so a missing catalog
		// entry fails at startup rather than later.
		RED_WINE = catalogItem("red_wine");
		SOLARIS_WINE = catalogItem("solaris_wine");
		APPLE_PRESS_MENU = Registry.register(
				BuiltInRegistries.MENU,
				id("apple_press"),
				new MenuType<>(ApplePressMenu::new, FeatureFlags.VANILLA_SET)
		);
		FERMENTATION_BARREL_MENU = Registry.register(
				BuiltInRegistries.MENU,
				id("fermentation_barrel"),
				new MenuType<>(FermentationBarrelMenu::new, FeatureFlags.VANILLA_SET)
		);
		// APPLE_PRESS and FERMENTATION_BARREL come from static initializers, so they exist however
		// the catalog is ordered.
		APPLE_PRESS_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("apple_press"),
				FabricBlockEntityTypeBuilder.create(ApplePressBlockEntity::new, APPLE_PRESS).build()
		);
		FERMENTATION_BARREL_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("fermentation_barrel"),
				FabricBlockEntityTypeBuilder.create(FermentationBarrelBlockEntity::new, FERMENTATION_BARREL).build()
		);
		// toArray takes a snapshot of the list at this point. A rack or shelf registered
		// afterwards would not be a valid block for this type.
		WINE_RACK_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("wine_rack"),
				FabricBlockEntityTypeBuilder.create(WineRackBlockEntity::new, WINE_RACK_BLOCKS.toArray(Block[]::new)).build()
		);
		WINE_STORAGE_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("wine_storage"),
				FabricBlockEntityTypeBuilder.create(WineStorageBlockEntity::new, WINE_STORAGE_BLOCKS.toArray(Block[]::new)).build()
		);
		CATALOG_CONTAINER_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("catalog_container"),
				FabricBlockEntityTypeBuilder.create(CatalogContainerBlockEntity::new, CATALOG_CONTAINER_BLOCKS.toArray(Block[]::new)).build()
		);
		// Valid blocks are found by scanning the whole block registry for VineryLatticeBlock
		// instances, which covers every catalog name ending in _lattice. The lambda reads
		// LATTICE_BLOCK_ENTITY only when an entity is created, which is after the assignment has
		// finished.
		LATTICE_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("lattice"),
				FabricBlockEntityTypeBuilder.create((pos, state) -> new VineryDecorBlockEntity(LATTICE_BLOCK_ENTITY, pos, state),
						BuiltInRegistries.BLOCK.stream().filter(block -> block instanceof VineryLatticeBlock).toArray(Block[]::new)).build()
		);
		// Both banner blocks must already exist, or catalogBlock throws.
		BANNER_BLOCK_ENTITY = Registry.register(
				BuiltInRegistries.BLOCK_ENTITY_TYPE,
				id("vinery_standard"),
				FabricBlockEntityTypeBuilder.create((pos, state) -> new VineryDecorBlockEntity(BANNER_BLOCK_ENTITY, pos, state),
						catalogBlock("vinery_standard"), catalogBlock("vinery_wall_standard")).build()
		);
		registerWorldGeneration();

		// The registry stream runs inside the listener, not at registration time. It appends every
		// item whose key namespace is vinery to the ingredients tab, block items included.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS)
				.register((entries) -> BuiltInRegistries.ITEM.stream()
						.filter((item) -> "vinery".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace()))
						.forEach(entries::accept));
		// Blocks whose asItem() is AIR have no item and are dropped, because a tab entry needs an
		// item.
		CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
				.register((entries) -> BuiltInRegistries.BLOCK.stream()
						.filter((block) -> "vinery".equals(BuiltInRegistries.BLOCK.getKey(block).getNamespace()))
						.filter((block) -> block.asItem() != Items.AIR)
						.forEach(entries::accept));
	}

	private static void registerSurfaceCatalog() {
		for (String name : VineryGeneratedCatalog.BLOCKS) {
			Identifier id = id(name);
			// Potted saplings are registered after the loop, once their saplings exist
			if (BuiltInRegistries.BLOCK.containsKey(id)
					|| name.equals("potted_apple_tree_sapling")
					|| name.equals("potted_dark_cherry_tree_sapling")) {
				continue;
			}
			Block block;
			// The first test that matches decides the block class, so the equals checks placed
			// before the set lookups win for any name that appears in both.
			if (WINE_NAMES.contains(name)) {
				// Each bottle block stores the count from WineBottleRules.placedCapacity, the same
				// value its item later gets through placedCapacityFor.
				int capacity = WineBottleRules.placedCapacity(name);
				block = registerBlockOnly(name,
						new PhysicalWineBottleBlock(
								blockProperties(name).strength(0.2F).sound(SoundType.GLASS).noOcclusion(),
								capacity
						));
				WINE_STORAGE_BLOCKS.add(block);
			} else if (name.equals("wine_box")) {
				block = registerBlockOnly(name,
						new WineBoxBlock(blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion()));
				WINE_STORAGE_BLOCKS.add(block);
			} else if (name.equals("vinery_standard")) {
				block = registerBlockOnly(name,
						new VineryBannerBlock(copiedBlockProperties(name, Blocks.OAK_PLANKS).noOcclusion()));
			} else if (name.equals("vinery_wall_standard")) {
				block = registerBlockOnly(name,
						new VineryBannerBlock.Wall(copiedBlockProperties(name, Blocks.OAK_PLANKS).noOcclusion()));
			} else if (name.equals("dark_cherry_shelf")) {
				block = registerBlockOnly(name,
						new ShelfBlock(copiedBlockProperties(name, Blocks.OAK_PLANKS).strength(2.0F, 3.0F).noOcclusion()));
				WINE_RACK_BLOCKS.add(block);
			} else if (name.equals("dark_cherry_chair")) {
				block = registerBlockOnly(name,
						new CatalogChairBlock(copiedBlockProperties(name, Blocks.OAK_PLANKS).strength(2.0F, 3.0F).noOcclusion()));
			} else if (name.equals("dark_cherry_table")) {
				block = registerBlockOnly(name,
						new CatalogTableBlock(copiedBlockProperties(name, Blocks.OAK_PLANKS).strength(2.0F, 3.0F).noOcclusion()));
			} else if (name.equals("dark_cherry_big_table")) {
				block = registerBlockOnly(name,
						new CatalogBigTableBlock(copiedBlockProperties(name, Blocks.OAK_PLANKS).strength(2.0F, 3.0F).noOcclusion()));
			} else if (name.equals("dark_cherry_stairs")) {
				block = registerBlockOnly(name,
						new StairBlock(Blocks.CHERRY_PLANKS.defaultBlockState(), copiedBlockProperties(name, Blocks.CHERRY_STAIRS)));
			} else if (name.equals("dark_cherry_slab")) {
				block = registerBlockOnly(name, new SlabBlock(copiedBlockProperties(name, Blocks.CHERRY_SLAB)));
			} else if (name.equals("coarse_dirt_slab") || name.equals("dirt_slab") || name.equals("grass_slab") || name.equals("dirt_path_slab")) {
				// Each soil slab name maps to a vanilla source block and a kind. dirt_slab is the
				// final fallback of both ternaries, so it gets Blocks.DIRT and Kind.DIRT.
				Block source = name.equals("coarse_dirt_slab") ? Blocks.COARSE_DIRT : name.equals("dirt_path_slab") ? Blocks.DIRT_PATH : name.equals("grass_slab") ? Blocks.GRASS_BLOCK : Blocks.DIRT;
				VinerySoilSlab.Kind soilKind = name.equals("grass_slab") ? VinerySoilSlab.Kind.GRASS : name.equals("dirt_path_slab") ? VinerySoilSlab.Kind.PATH : name.equals("coarse_dirt_slab") ? VinerySoilSlab.Kind.COARSE : VinerySoilSlab.Kind.DIRT;
				block = registerBlockOnly(name, new VinerySoilSlab(copiedBlockProperties(name, source).randomTicks(), soilKind));
			} else if (name.equals("dark_cherry_fence")) {
				block = registerBlockOnly(name, new FenceBlock(copiedBlockProperties(name, Blocks.CHERRY_FENCE)));
			} else if (name.equals("dark_cherry_fence_gate")) {
				block = registerBlockOnly(name, new FenceGateBlock(WoodType.CHERRY, copiedBlockProperties(name, Blocks.CHERRY_FENCE_GATE)));
			} else if (name.equals("dark_cherry_button")) {
				// 30 is passed as the number of ticks the button stays pressed.
				block = registerBlockOnly(name, new ButtonBlock(BlockSetType.CHERRY, 30, copiedBlockProperties(name, Blocks.CHERRY_BUTTON)));
			} else if (name.equals("dark_cherry_pressure_plate")) {
				block = registerBlockOnly(name, new PressurePlateBlock(BlockSetType.CHERRY, copiedBlockProperties(name, Blocks.CHERRY_PRESSURE_PLATE)));
			} else if (name.equals("dark_cherry_door")) {
				block = registerBlockOnly(name, new DoorBlock(BlockSetType.CHERRY, copiedBlockProperties(name, Blocks.CHERRY_DOOR)));
			} else if (name.equals("dark_cherry_trapdoor")) {
				block = registerBlockOnly(name, new TrapDoorBlock(BlockSetType.CHERRY, copiedBlockProperties(name, Blocks.CHERRY_TRAPDOOR)));
			} else if (name.equals("window")) {
				block = registerBlockOnly(name, new CatalogWindowBlock(copiedBlockProperties(name, Blocks.GLASS_PANE)));
			} else if (name.equals("window_block")) {
				block = registerBlockOnly(name, new Block(copiedBlockProperties(name, Blocks.GLASS).noOcclusion()));
			} else if (name.equals("grapevine_leaves")) {
				block = registerBlockOnly(name,
						new TintedParticleLeavesBlock(0.01F, copiedBlockProperties(name, Blocks.OAK_LEAVES)));
			} else if (name.equals("grapevine_pot")) {
				block = registerBlockOnly(name, new CatalogGrapevinePotBlock(copiedBlockProperties(name, Blocks.BARREL).noOcclusion()));
			} else if (name.equals("grapevine_stem")) {
				block = registerBlockOnly(name, new CatalogGrapevineStemBlock(copiedBlockProperties(name, Blocks.OAK_SAPLING).noCollision().noOcclusion().randomTicks()));
			} else if (name.endsWith("_lattice")) {
				// Matched by suffix, so any catalog name ending in _lattice becomes a
				// VineryLatticeBlock and is later picked up by the lattice block entity scan.
				block = registerBlockOnly(name, new VineryLatticeBlock(copiedBlockProperties(name, Blocks.OAK_FENCE).noOcclusion().randomTicks()));
			} else if (name.equals("stackable_log")) {
				// The light level is 13 while the block state's FIRED property is true and 0
				// otherwise.
				block = registerBlockOnly(name, new CatalogStackableLogBlock(
						copiedBlockProperties(name, Blocks.OAK_SLAB)
								.noOcclusion()
								.lightLevel(state -> state.getValue(CatalogStackableLogBlock.FIRED) ? 13 : 0)
				));
			} else if (name.equals("apple_leaves") || name.equals("dark_cherry_leaves")) {
				BlockBehaviour.Properties properties =
						copiedBlockProperties(name, Blocks.OAK_LEAVES).randomTicks();
				block = registerBlockOnly(name, name.equals("apple_leaves")
						? new AppleFruitLeavesBlock(properties)
						: new CherryFruitLeavesBlock(properties));
			} else if (name.equals("apple_tree_sapling") || name.equals("dark_cherry_sapling")) {
				// The sapling receives namespaced id strings for its log and leaves, which are
				// blocks built by other branches of this chain.
				String log = name.equals("apple_tree_sapling") ? "vinery:apple_log" : "vinery:dark_cherry_log";
				String leaves = name.equals("apple_tree_sapling") ? "vinery:apple_leaves" : "vinery:dark_cherry_leaves";
				block = registerBlockOnly(name,
						new FruitTreeSaplingBlock(copiedBlockProperties(name, Blocks.OAK_SAPLING).noCollision().randomTicks(), log, leaves));
			} else if (name.contains("_wine_rack_")) {
				// The capacity comes from the suffix: a name containing _wine_rack_ that ends in
				// _big gets 9, one ending in _small gets 4, and any other gets 1.
				int capacity = name.endsWith("_big") ? 9 : name.endsWith("_small") ? 4 : 1;
				block = registerBlockOnly(name,
						new WineRackBlock(blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion(), capacity));
				WINE_RACK_BLOCKS.add(block);
			} else if (CONTAINER_CAPACITIES.containsKey(name)) {
				block = registerBlockOnly(name, new CatalogContainerBlock(blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion(), CONTAINER_CAPACITIES.get(name)));
				CATALOG_CONTAINER_BLOCKS.add(block);
			} else if (SIMPLE_FACING_BLOCKS.contains(name)) {
				block = registerBlockOnly(name, new FacingCatalogBlock(blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion()));
			} else if (OPENABLE_FACING_BLOCKS.contains(name)) {
				block = registerBlockOnly(name, new OpenableFacingCatalogBlock(blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion()));
			} else if (AXIS_BLOCKS.contains(name)) {
				// The dark cherry log and wood strip to this mod's stripped blocks, and the apple
				// log and wood strip to vanilla stripped oak. The beam and the already stripped
				// names get null and become a plain RotatedPillarBlock.
				String stripped = switch (name) {
					case "dark_cherry_log" -> "stripped_dark_cherry_log";
					case "dark_cherry_wood" -> "stripped_dark_cherry_wood";
					case "apple_log" -> "minecraft:stripped_oak_log";
					case "apple_wood" -> "minecraft:stripped_oak_wood";
					default -> null;
				};
				BlockBehaviour.Properties properties =
						blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD);
				block = registerBlockOnly(name, stripped == null
						? new RotatedPillarBlock(properties)
						: new StrippablePillarBlock(properties, stripped));
			} else {
				// Any name that no branch matches becomes a plain block copying barrel properties
				// with wooden strength and sound.
				block = registerBlockOnly(name, new Block(blockProperties(name).strength(2.0F, 3.0F).sound(SoundType.WOOD).noOcclusion()));
			}
			// Only names listed in ITEMS get an item, and a name that already has one is skipped.
			// Wine names get a WineBlockItem; all others go through registerBlockItem.
			if (VineryGeneratedCatalog.ITEMS.contains(name) && !BuiltInRegistries.ITEM.containsKey(id)) {
				if (WINE_NAMES.contains(name)) {
					registerWineBlockItem(name, block);
				} else {
					registerBlockItem(name, block);
				}
			}
		}
		// Runs after the loop so that both saplings already exist; registerPottedSapling throws if
		// either is missing.
		registerPottedSapling("potted_apple_tree_sapling", "apple_tree_sapling");
		registerPottedSapling("potted_dark_cherry_tree_sapling", "dark_cherry_sapling");

		// Any ITEMS name that still has no item at this point becomes a standalone item through
		// registerItem.
		for (String name : VineryGeneratedCatalog.ITEMS) {
			if (!BuiltInRegistries.ITEM.containsKey(id(name))) {
				registerItem(name);
			}
		}
	}

	private static void registerWorldGeneration() {
		// Generation stays on unless the property is set. Boolean.parseBoolean treats any value
		// other than a case-insensitive "true" as false, so a value such as "yes" also turns it
		// off.
		if (!Boolean.parseBoolean(System.getProperty("vinery.worldgen.enabled", "true"))) {
			VineryPort.LOGGER.info("Vinery grape world generation disabled by -Dvinery.worldgen.enabled=false");
			return;
		}
		// Ten features are added in all: the eight grape names plus the two trees.
		for (String cropName : GRAPE_CROP_NAMES) {
			addOverworldFeature(cropName);
		}
		addOverworldFeature("apple_tree");
		addOverworldFeature("dark_cherry_tree");
	}

	/**
	 * Returns the Set.of instance itself, which callers cannot modify.
	 */
	static Set<String> wineNames() {
		return WINE_NAMES;
	}

	/**
	 * Returns the Map.of instance itself, which is unmodifiable.
	 */
	static Map<String, Integer> containerCapacities() {
		return CONTAINER_CAPACITIES;
	}

	/**
	 * For example, "apple_tree" builds vinery:apple_tree and adds it to every biome matched by
	 * foundInOverworld during the vegetal decoration step.
	 */
	private static void addOverworldFeature(String name) {
		ResourceKey<PlacedFeature> key = ResourceKey.create(Registries.PLACED_FEATURE, id(name));
		BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(), GenerationStep.Decoration.VEGETAL_DECORATION, key);
	}

	/**
	 * Also runs during static initialization for the grape and juice fields, so COMPOSTABLE_NAMES
	 * and WINE_BOTTLE must already be initialized when it is called.
	 */
	private static Item registerItem(String name) {
		Identifier id = id(name);
		ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
		// catalogComponents may add the compostable component to the same Properties object before
		// the switch adds food, rarity or armor.
		Item.Properties properties = catalogComponents(name, new Item.Properties().setId(key));
		Item item = switch (name) {
			case "red_grape" -> new CatalogGrapeItem(
					CatalogGrapeType.RED,
					properties.food(Foods.BAKED_POTATO)
			);
			case "white_grape" -> new CatalogGrapeItem(
					CatalogGrapeType.WHITE,
					properties.food(Foods.BAKED_POTATO)
			);
			case "savanna_grapes_red" -> new CatalogGrapeItem(
					CatalogGrapeType.SAVANNA_RED,
					properties.food(Foods.BAKED_POTATO)
			);
			case "savanna_grapes_white" -> new CatalogGrapeItem(
					CatalogGrapeType.SAVANNA_WHITE,
					properties.food(Foods.BAKED_POTATO)
			);
			case "taiga_grapes_red" -> new CatalogGrapeItem(
					CatalogGrapeType.TAIGA_RED,
					properties.food(Foods.BAKED_POTATO)
			);
			case "taiga_grapes_white" -> new CatalogGrapeItem(
					CatalogGrapeType.TAIGA_WHITE,
					properties.food(Foods.BAKED_POTATO)
			);
			case "jungle_grapes_red" -> new CatalogGrapeItem(
					CatalogGrapeType.JUNGLE_RED,
					properties.food(Foods.BAKED_POTATO)
			);
			case "jungle_grapes_white" -> new CatalogGrapeItem(
					CatalogGrapeType.JUNGLE_WHITE,
					properties.food(Foods.BAKED_POTATO)
			);
			case "cherry" -> new Item(properties.food(Foods.COOKIE));
			case "rotten_cherry" -> new Item(properties.food(Foods.POISONOUS_POTATO));
			case "apple_mash" -> new Item(properties.food(Foods.APPLE));
			// Every juice gets the same always-edible drink with nutrition 1 and saturation 0.1,
			// and the consumed juice converts into WINE_BOTTLE.
			case "apple_juice", "red_grapejuice", "white_grapejuice",
					"red_savanna_grapejuice", "white_savanna_grapejuice",
					"red_taiga_grapejuice", "white_taiga_grapejuice",
					"red_jungle_grapejuice", "white_jungle_grapejuice" ->
					new Item(properties.food(new FoodProperties.Builder()
									.nutrition(1)
									.saturationModifier(0.1F)
									.alwaysEdible()
									.build(), Consumables.DEFAULT_DRINK)
							.usingConvertsTo(WINE_BOTTLE));
			// Both boat items stack to 1.
			case "dark_cherry_boat" -> new BoatItem(VineryFurnitureEntities.BOAT, properties.stacksTo(1));
			case "dark_cherry_chest_boat" -> new BoatItem(VineryFurnitureEntities.CHEST_BOAT, properties.stacksTo(1));
			case "mule_spawn_egg" -> new SpawnEggItem(properties.spawnEgg(VineryNpcs.MULE));
			case "wandering_winemaker_spawn_egg" -> new SpawnEggItem(properties.spawnEgg(VineryNpcs.WANDERING_WINEMAKER));
			// The hat, apron, leggings and boots are wearable through humanoidArmor with the
			// leather armor material, each in its own slot.
			case "straw_hat" -> new Item(properties.rarity(Rarity.EPIC)
					.humanoidArmor(ArmorMaterials.LEATHER, ArmorType.HELMET));
			case "winemaker_apron" -> new Item(properties.rarity(Rarity.EPIC)
					.humanoidArmor(ArmorMaterials.LEATHER, ArmorType.CHESTPLATE));
			case "winemaker_leggings" -> new Item(properties.rarity(Rarity.RARE)
					.humanoidArmor(ArmorMaterials.LEATHER, ArmorType.LEGGINGS));
			case "winemaker_boots" -> new Item(properties.rarity(Rarity.RARE)
					.humanoidArmor(ArmorMaterials.LEATHER, ArmorType.BOOTS));
			// Any other name becomes a plain item carrying only its id and any compostable
			// component.
			default -> new Item(properties);
		};
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}

	private static void registerPottedSapling(String name, String saplingName) {
		// Returns early when the pot already exists, so a second call does nothing.
		if (BuiltInRegistries.BLOCK.containsKey(id(name))) {
			return;
		}
		Block sapling = BuiltInRegistries.BLOCK.getValue(id(saplingName));
		// The check treats Blocks.AIR returned by getValue as a missing sapling and throws with
		// both ids in the message.
		if (sapling == Blocks.AIR) {
			throw new IllegalStateException("Missing Vinery sapling dependency for " + name + ": " + saplingName);
		}
		registerBlockOnly(name, new FlowerPotBlock(sapling,
				copiedBlockProperties(name, Blocks.POTTED_POPPY).noOcclusion()));
	}

	private static Block grapeBush(String name, Item grape) {
		return registerBlockOnly(name,
				new GrapeBushBlock(blockProperties(name).noCollision().noOcclusion().randomTicks(), grape));
	}

	/**
	 * Registers the block and an item under the same id, and returns the block so it can be
	 * assigned straight to a field.
	 */
	private static Block registerBlock(String name, Block block) {
		registerBlockOnly(name, block);
		registerBlockItem(name, block);
		return block;
	}

	private static Block registerBlockOnly(String name, Block block) {
		Identifier id = id(name);
		Registry.register(BuiltInRegistries.BLOCK, id, block);
		return block;
	}

	private static <F extends Feature> MapCodec<F> registerFeature(String name, MapCodec<F> codec) {
		return Registry.register(BuiltInRegistries.FEATURE_TYPE, id(name), codec);
	}

	private static Item registerBlockItem(String name, Block block) {
		Identifier id = id(name);
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
		Item.Properties properties = new Item.Properties().setId(itemKey);
		// The item uses the block's translation key unless VineryItemTranslationRules says the
		// name keeps an item key.
		if (!VineryItemTranslationRules.usesItemDescriptionPrefix(name)) {
			properties.useBlockDescriptionPrefix();
		}
		properties = catalogComponents(name, properties);
		// These four names burn as fuel through the vinery:cooking/fuel_1000 provider.
		if (Set.of("dark_cherry_fence", "dark_cherry_fence_gate", "stackable_log", "fermentation_barrel").contains(name)) {
			properties.cookingFuel(ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, id("cooking/fuel_1000")));
		}
		BlockItem item;
		// Storage blocks get a VineryStorageBlockItem with two flags: a MIDDLE-kind rack passes
		// true for both, the wine box false then true, and the shelf true then false. Every other
		// block gets a plain BlockItem.
		if (block instanceof WineRackBlock rack) {
			boolean cabinet = rack.kind() == WineRackBlock.RackKind.MIDDLE;
			item = new VineryStorageBlockItem(block, properties, cabinet, cabinet);
		} else if (block instanceof WineBoxBlock) {
			item = new VineryStorageBlockItem(block, properties, false, true);
		} else if (block instanceof ShelfBlock) {
			item = new VineryStorageBlockItem(block, properties, true, false);
		} else {
			item = new BlockItem(block, properties);
		}
		return Registry.register(BuiltInRegistries.ITEM, id, item);
	}

	/**
	 * Called only for names in WINE_NAMES, and bottleSizeFor throws for any other name. The food
	 * component sets alwaysEdible and no nutrition value.
	 */
	private static Item registerWineBlockItem(String name, Block block) {
		Identifier id = id(name);
		ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
		Item.Properties properties = new Item.Properties()
				.setId(itemKey)
				.useBlockDescriptionPrefix()
				.food(new FoodProperties.Builder().alwaysEdible().build());
		WineBlockItem.BottleSize size = bottleSizeFor(name);
		return Registry.register(BuiltInRegistries.ITEM, id,
				new WineBlockItem(name, block, properties, size, placedCapacityFor(name)));
	}

	/**
	 * Changes and returns the same Properties object, so a caller may keep using either the
	 * argument or the return value.
	 */
	private static Item.Properties catalogComponents(String name, Item.Properties properties) {
		if (COMPOSTABLE_NAMES.contains(name)) {
			properties.compostable(ResourceKey.create(Registries.CONTEXT_INT_PROVIDER, id("compostable/chance_40")));
		}
		return properties;
	}

	/**
	 * Default block properties are a full copy of the vanilla barrel's; callers then override
	 * strength, sound or collision.
	 */
	private static BlockBehaviour.Properties blockProperties(String name) {
		return copiedBlockProperties(name, Blocks.BARREL);
	}

	/**
	 * Copies every setting of source and sets the key built from id(name), the same id that
	 * registerBlockOnly later registers under.
	 */
	private static BlockBehaviour.Properties copiedBlockProperties(
			String name,
			Block source
	) {
		ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, id(name));
		return BlockBehaviour.Properties.ofFullCopy(source).setId(key);
	}

	/**
	 * Every id built here is in the vinery namespace; for example, id("wine_box") gives
	 * vinery:wine_box.
	 */
	public static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("vinery", path);
	}

	/**
	 * Unlike catalogBlock, this detects a missing id by the AIR result and throws
	 * IllegalStateException naming the item.
	 */
	public static Item catalogItem(String name) {
		Item item = BuiltInRegistries.ITEM.getValue(id(name));
		if (item == Items.AIR) {
			throw new IllegalStateException("Unregistered Vinery catalog item: " + name);
		}
		return item;
	}

	public static boolean isWineBottle(ItemStack stack) {
		// The empty check comes first, so an empty stack is never counted as a wine bottle,
		// whatever its item.
		return !stack.isEmpty() && stack.getItem() instanceof WineBlockItem;
	}

	public static boolean isSmallWineBottle(ItemStack stack) {
		// Membership is decided by the SMALL_BOTTLES tag, not by the bottle size.
		return stack.is(VineryStorageHelp.SMALL_BOTTLES);
	}

	static WineBlockItem.BottleSize bottleSizeFor(String name) {
		// Checks WINE_NAMES before delegating, so an unknown name fails with
		// IllegalArgumentException instead of reaching WineBottleRules.
		if (!WINE_NAMES.contains(name)) {
			throw new IllegalArgumentException("Unknown wine: " + name);
		}
		return WineBottleRules.bottleSize(name);
	}

	static int placedCapacityFor(String name) {
		// Delegates directly, without the name check that bottleSizeFor performs.
		return WineBottleRules.placedCapacity(name);
	}
}
