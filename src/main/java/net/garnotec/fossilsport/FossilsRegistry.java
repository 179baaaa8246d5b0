/*
 * Creates and registers the mod's items, blocks and one world-generation feature codec under the
 * "fossil" namespace, all while this class is statically initialized, so each registration runs
 * once and in field declaration order. Items go through registerItem, which passes their
 * properties through FossilsItemContracts and binds a registry key before construction. Blocks go
 * through registerBlock, which also registers a matching BlockItem. Per-species and per-plant
 * items are built by looping over the enums into read-only EnumMaps that dna, egg and plantSeed
 * read from. initialize then adds the registered objects to three vanilla creative tabs, and two
 * small lookups map stacks back to analyzer slots or species.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.ColorRGBA;
import net.minecraft.util.valueproviders.ConstantInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.SandBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

/**
 * Registers the fossil program's items, blocks, and creative tab entries.
 */
public final class FossilsRegistry {

    /**
     * The constructor lambda replaces the default Item::new, so this fossil is built as a
     * NativeFossilItem carrying the string "MESOZOIC", after the shared property rules have been
     * applied.
     */
    public static final Item BIO_FOSSIL = registerItem("fossil_bio", new Item.Properties(),
            properties -> new NativeFossilItem(properties, "MESOZOIC"));
    public static final Item PLANT_FOSSIL = registerItem("fossil_plant", new Item.Properties());

    public static final Item RELIC_SCRAP = registerItem("relic_scrap", new Item.Properties());
    public static final Item SCARAB_GEM = registerItem("scarab_gem", new Item.Properties());

    public static final Item FEEDER_PELLET = registerItem("feeder_pellet", new Item.Properties());

    /**
     * Registers one DNA item per FossilSpecies constant as the class loads. This field must stay
     * above DODO_DNA, which reads this map during the same initialization and would find it still
     * null if declared earlier.
     */
    public static final Map<FossilSpecies, Item> DNA_ITEMS = registerSpeciesItems(false);

    /**
     * Registers one egg item per species, and must likewise precede DODO_EGG. The item class each
     * egg gets depends on the species' revival route, as chosen in registerSpeciesEgg.
     */
    public static final Map<FossilSpecies, Item> EGG_ITEMS = registerSpeciesItems(true);

    public static final Map<FossilPlant, Item> PLANT_SEED_ITEMS = registerPlantSeeds();

    /**
     * These aliases work only because static fields initialize top to bottom, so both maps are
     * already filled when these lines run.
     */
    public static final Item DODO_DNA = dna(FossilSpecies.DODO);
    public static final Item DODO_EGG = egg(FossilSpecies.DODO);

    /**
     * Each fossil-bearing stone copies its vanilla counterpart through blockProperties, then
     * overrides hardness, blast resistance and sound. This first variant uses Stone as its base.
     */
    public static final Block FOSSIL_STONE = registerBlock("fossil_stone", new NativeFossilBlock(
            blockProperties("fossil_stone").strength(3.0F, 6.0F).sound(SoundType.STONE).requiresCorrectToolForDrops()));
    public static final Block FOSSIL_DEEPSLATE = registerBlock("fossil_deepslate",
            new NativeFossilBlock(blockProperties("fossil_deepslate", Blocks.DEEPSLATE)
                    .strength(4.0F, 7.0F).sound(SoundType.DEEPSLATE).requiresCorrectToolForDrops()));
    public static final Block FOSSIL_TUFF = registerBlock("fossil_tuff", new NativeFossilBlock(
            blockProperties("fossil_tuff", Blocks.TUFF).strength(3.0F, 6.0F).sound(SoundType.TUFF)
                    .requiresCorrectToolForDrops()));
    public static final Block FOSSIL_CALCITE = registerBlock("fossil_calcite",
            new NativeFossilBlock(blockProperties("fossil_calcite", Blocks.CALCITE)
                    .strength(1.25F).sound(SoundType.CALCITE).requiresCorrectToolForDrops()));
    public static final Block FOSSIL_DRIPSTONE = registerBlock("fossil_dripstone",
            new NativeFossilBlock(blockProperties("fossil_dripstone", Blocks.DRIPSTONE_BLOCK)
                    .strength(3.0F, 2.0F).sound(SoundType.DRIPSTONE_BLOCK).requiresCorrectToolForDrops()));
    /**
     * No sound call here, so the two sandstone variants keep the sound copied from their base
     * block.
     */
    public static final Block FOSSIL_SANDSTONE = registerBlock("fossil_sandstone", new NativeFossilBlock(
            blockProperties("fossil_sandstone", Blocks.SANDSTONE).strength(1.6F).requiresCorrectToolForDrops()));
    public static final Block FOSSIL_RED_SANDSTONE = registerBlock("fossil_red_sandstone",
            new NativeFossilBlock(blockProperties("fossil_red_sandstone", Blocks.RED_SANDSTONE)
                    .strength(1.6F).requiresCorrectToolForDrops()));

    /**
     * The constant provider of 0 means breaking this ore yields no experience.
     */
    public static final Block AMBER_ORE = registerBlock("amber_ore", new DropExperienceBlock(
            ConstantInt.of(0),
            blockProperties("amber_ore").strength(3.0F).requiresCorrectToolForDrops()));
    /**
     * noOcclusion, together with a view-blocking predicate that always returns false, lets
     * neighbouring faces render through the block and keeps it from obstructing the view.
     */
    public static final Block AMBER_BLOCK = registerBlock("amber_block",
            new Block(blockProperties("amber_block").mapColor(MapColor.COLOR_YELLOW)
                    .strength(3.0F).requiresCorrectToolForDrops().noOcclusion()
                    .isViewBlocking((state, level, pos, nearPlane) -> false)));
    public static final Block AMBER_CHUNK = registerBlock("amber_chunk",
            new NativeAmberChunkBlock(blockProperties("amber_chunk").mapColor(MapColor.COLOR_YELLOW)
                    .strength(3.0F).requiresCorrectToolForDrops().noOcclusion()
                    .isViewBlocking((state, level, pos, nearPlane) -> false)));
    /**
     * A falling block whose RGB value is its dust-particle tint. The resistance of 15 makes it
     * much harder to blast than the sand it copies.
     */
    public static final Block DENSE_SAND = registerBlock("dense_sand",
            new SandBlock(new ColorRGBA(0x8c765c),
                    blockProperties("dense_sand", Blocks.SAND).strength(3.0F, 15.0F).sound(SoundType.SAND)));
    public static final Block PERMAFROST_BLOCK = registerBlock("permafrost_block",
            new FossilsGeology.Permafrost(blockProperties("permafrost_block").mapColor(MapColor.COLOR_BLUE)
                    .sound(SoundType.GRASS).strength(2.0F).requiresCorrectToolForDrops()));

    /**
     * Emits light level 14 while its ACTIVE state property is true and none otherwise, so the glow
     * follows the block state without any extra update code.
     */
    public static final Block ANALYZER = registerBlock("analyzer", new AnalyzerBlock(blockProperties("analyzer")
            .mapColor(MapColor.METAL).strength(3.0F).sound(SoundType.METAL)
            .lightLevel(state -> state.getValue(AnalyzerBlock.ACTIVE) ? 14 : 0).requiresCorrectToolForDrops()));

    public static final Block CULTURE_VAT = registerBlock("culture_vat", new CultureVatBlock(
            blockProperties("culture_vat").mapColor(MapColor.COLOR_CYAN)
            .instrument(NoteBlockInstrument.HAT).noOcclusion().strength(2.0F).sound(SoundType.STONE)
            .lightLevel(state -> state.getValue(CultureVatBlock.ACTIVE) ? 14 : 0)
            .requiresCorrectToolForDrops()));

    public static final Block SIFTER = registerBlock("sifter", new SifterBlock(
            blockProperties("sifter", Blocks.OAK_PLANKS).strength(2.5F).sound(SoundType.WOOD)));

    public static final Block WORKTABLE = registerBlock("worktable", new WorktableBlock(
            blockProperties("worktable", Blocks.OAK_PLANKS).mapColor(MapColor.COLOR_BROWN).strength(1.0F)
                    .sound(SoundType.WOOD)));

    public static final Block FEEDER = registerBlock("feeder", new FeederBlock(blockProperties("feeder")
            .mapColor(MapColor.METAL).strength(3.0F).sound(SoundType.METAL).requiresCorrectToolForDrops()));

    /**
     * Registers the vein feature's codec in the feature-type registry as fossil:fossil_vein, so
     * feature definitions can refer to it by that id.
     */
    public static final MapCodec<FossilVeinFeature> FOSSIL_VEIN = Registry.register(BuiltInRegistries.FEATURE_TYPE,
            id("fossil_vein"), FossilVeinFeature.CODEC);

    /**
     * Catalogue blocks and items register after every named field above. Their tab order follows
     * the iteration order of the maps FossilsCatalogue returns.
     */
    public static final Map<String, Block> CATALOGUE_BLOCKS = FossilsCatalogue.registerBlocks();
    public static final Map<String, Item> CATALOGUE_ITEMS = FossilsCatalogue.registerItems();

    /**
     * All state is static, so the class is never instantiated.
     */
    private FossilsRegistry() {}

    /**
     * Calling this loads the class if it is not loaded yet, which runs every static registration
     * above before any listener is added. Each listener appends its entries to a vanilla tab in
     * the order written here.
     */
    public static void initialize() {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(entries -> {
            entries.accept(BIO_FOSSIL);
            entries.accept(PLANT_FOSSIL);
            entries.accept(RELIC_SCRAP);
            entries.accept(SCARAB_GEM);
            entries.accept(FEEDER_PELLET);

            // EnumMap values iterate in enum declaration order, so all DNA items come first, then
            // all eggs, then all seeds, each group in species or plant order.
            DNA_ITEMS.values().forEach(entries::accept);
            EGG_ITEMS.values().forEach(entries::accept);
            PLANT_SEED_ITEMS.values().forEach(entries::accept);
            CATALOGUE_ITEMS.values().forEach(entries::accept);
        });

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS).register(entries -> {
            entries.accept(FOSSIL_STONE);
            entries.accept(FOSSIL_DEEPSLATE);
            entries.accept(FOSSIL_TUFF);
            entries.accept(FOSSIL_CALCITE);
            entries.accept(FOSSIL_DRIPSTONE);
            entries.accept(FOSSIL_SANDSTONE);
            entries.accept(FOSSIL_RED_SANDSTONE);
            entries.accept(AMBER_ORE);
            entries.accept(AMBER_BLOCK);
            entries.accept(AMBER_CHUNK);
            entries.accept(DENSE_SAND);
            entries.accept(PERMAFROST_BLOCK);
        });

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS).register(entries -> {
            entries.accept(ANALYZER);
            entries.accept(CULTURE_VAT);
            entries.accept(SIFTER);

            entries.accept(WORKTABLE);
            entries.accept(FEEDER);
            CATALOGUE_BLOCKS.values().forEach(entries::accept);
        });
    }

    /**
     * Shorthand for items that need no custom item class.
     */
    static Item registerItem(String identifier, Item.Properties properties) {
        return registerItem(identifier, properties, Item::new);
    }

    /**
     * The key is built from the same identifier used for registration because item properties must
     * carry their id before the Item constructor runs. FossilsItemContracts receives the
     * identifier so it can adjust properties for each item before the key is set.
     */
    static Item registerItem(String identifier, Item.Properties properties,
                             Function<Item.Properties, Item> constructor) {
        Identifier location = id(identifier);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, location);
        return Registry.register(
                BuiltInRegistries.ITEM,
                location,
                constructor.apply(FossilsItemContracts.apply(identifier, properties).setId(key)));
    }

    /**
     * A species whose revival route is EMBRYO becomes a MammalEmbryoItem. That item receives the
     * namespaced species string "fossil:" plus the species id, and properties that do not pass
     * through FossilsItemContracts. Every other route becomes a DodoEggItem whose properties do
     * pass through the contracts.
     */
    private static Item registerSpeciesEgg(FossilSpecies species) {
        String identifier = species.eggItemId();
        Identifier location = id(identifier);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, location);
        return Registry.register(
                BuiltInRegistries.ITEM,
                location,
                FossilsRevival.route(species) == FossilsRevival.Route.EMBRYO
                        ? new MammalEmbryoItem("fossil:" + species.id(),
                        new Item.Properties().setId(key))
                        : new DodoEggItem(species, FossilsItemContracts
                        .apply(identifier, new Item.Properties()).setId(key)));
    }

    /**
     * One loop serves both kinds: true sends each species to registerSpeciesEgg, while false
     * registers a DNA item named by dnaItemId. Because the loop covers every constant, each
     * species has an entry, and the returned map is read-only.
     */
    private static Map<FossilSpecies, Item> registerSpeciesItems(boolean eggs) {
        EnumMap<FossilSpecies, Item> items = new EnumMap<>(FossilSpecies.class);
        for (FossilSpecies species : FossilSpecies.values()) {
            Item item = eggs
                    ? registerSpeciesEgg(species)
                    : registerItem(species.dnaItemId(), new Item.Properties());
            items.put(species, item);
        }
        return Collections.unmodifiableMap(items);
    }

    /**
     * Seed items are plain Items registered directly, one per FossilPlant constant, without going
     * through FossilsItemContracts.
     */
    private static Map<FossilPlant, Item> registerPlantSeeds() {
        EnumMap<FossilPlant, Item> items = new EnumMap<>(FossilPlant.class);
        for (FossilPlant plant : FossilPlant.values()) {
            Identifier location = id(plant.itemId());
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, location);
            items.put(plant, Registry.register(BuiltInRegistries.ITEM, location,
                    new Item(new Item.Properties().setId(key))));
        }
        return Collections.unmodifiableMap(items);
    }

    public static Item dna(FossilSpecies species) { return DNA_ITEMS.get(species); }
    public static Item egg(FossilSpecies species) { return EGG_ITEMS.get(species); }
    public static Item plantSeed(FossilPlant plant) { return PLANT_SEED_ITEMS.get(plant); }

    /**
     * Maps an analyzer input to a slot code: 0 for a bio fossil, 1 for a plant fossil, and -1 for
     * anything else, including an empty stack.
     */
    public static int analyzerInputIndex(ItemStack stack) {
        if (stack.is(BIO_FOSSIL)) return 0;
        if (stack.is(PLANT_FOSSIL)) return 1;
        return -1;
    }

    /**
     * Scans the DNA map linearly in species order and returns the species whose DNA item the stack
     * holds. It returns null when the stack is not a DNA item, so callers must check for null.
     */
    public static FossilSpecies speciesForDna(ItemStack stack) {
        for (Map.Entry<FossilSpecies, Item> entry : DNA_ITEMS.entrySet()) {
            if (stack.is(entry.getValue())) return entry.getKey();
        }
        return null;
    }

    /**
     * Registers the block, then a BlockItem under the same identifier. useBlockDescriptionPrefix
     * makes the item reuse the block's translation key instead of an item key. The block is
     * returned so it can be assigned straight to a field.
     */
    static Block registerBlock(String identifier, Block block) {
        Identifier location = id(identifier);
        Registry.register(BuiltInRegistries.BLOCK, location, block);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, location);
        Registry.register(BuiltInRegistries.ITEM, location,
                new BlockItem(block, new Item.Properties().setId(key).useBlockDescriptionPrefix()));
        return block;
    }

    /**
     * Defaults to a full copy of vanilla Stone.
     */
    private static BlockBehaviour.Properties blockProperties(String identifier) {
        return blockProperties(identifier, Blocks.STONE);
    }

    // Copies the base block's properties and binds them to this mod's block key.
    private static BlockBehaviour.Properties blockProperties(String identifier, Block base) {
        return BlockBehaviour.Properties.ofFullCopy(base).setId(ResourceKey.create(Registries.BLOCK, id(identifier)));
    }

    /**
     * Every key in this class is built here, so changing the namespace renames all of them; for
     * example, id("sifter") gives fossil:sifter. The "fossil:" string passed to MammalEmbryoItem
     * is written out separately and would not follow such a change.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("fossil", path);
    }
}
