/*
 * Registers the content for six tree families. For each family it registers a feature codec and a
 * sapling whose grower uses the configured feature with the same id. It then registers tempskya
 * foliage, the mutant tree tumor and a glowing vine. Next it marks the families' wood, wood
 * products and leaves as flammable, looking each block up by name, so those blocks must already be
 * registered when initialize runs. Blocks added through put are collected in EXTRA and appended to
 * the natural blocks creative tab when that tab is built.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class FossilsTrees {
    /**
     * Insertion-ordered, so the creative tab lists the six saplings first, then the tempskya leaf,
     * the tempskya top and the mutant vine.
     */
    private static final Map<String, Block> EXTRA = new LinkedHashMap<>();
    /**
     * Prefixes for the flammable block names built in initialize; for example "palm" yields
     * palm_log, stripped_palm_wood, palm_planks and palm_leaves.
     */
    public static final List<String> FAMILIES = List.of("calamites", "cordaites", "palm", "sigillaria",
            "tempskya", "mutant_tree");

    /**
     * Resolves an id in this mod's namespace through FossilsRegistry.id; it finds the block only
     * if something has already registered it.
     */
    public static Block block(String name) {
        return BuiltInRegistries.BLOCK.getValue(FossilsRegistry.id(name));
    }

    /**
     * Copies every behaviour property of the template and sets the block key, which has to equal
     * the id the block is registered under.
     */
    private static BlockBehaviour.Properties props(String name, Block template) {
        return BlockBehaviour.Properties.ofFullCopy(template)
                .setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id(name)));
    }

    private static void put(String name, Block block) {
        EXTRA.put(name, FossilsRegistry.registerBlock(name, block));
    }

    /**
     * The feature codec and the configured feature key share one id, e.g. "palm_tree". The grower
     * gets that key in a one-entry weighted list and again as its last argument, with both other
     * lists empty.
     */
    private static void tree(String name, String feature, MapCodec<? extends Feature> codec) {
        Registry.register(BuiltInRegistries.FEATURE_TYPE, FossilsRegistry.id(feature), codec);
        String sapling = name + "_sapling";
        var config = ResourceKey.create(Registries.FEATURE, FossilsRegistry.id(feature));
        // Registered through put, so each sapling appears in EXTRA and therefore in the creative
        // tab.
        put(sapling, new NativeSapling(new TreeGrower("fossil:" + name,
                WeightedList.of(config), WeightedList.of(), WeightedList.of(), config),
                props(sapling, Blocks.OAK_SAPLING)));
    }

    public static void initialize() {
        tree("calamites", "calamites_tree", CalamitesTreeFeature.CODEC);
        tree("cordaites", "cordaites_tree", CordaitesTreeFeature.CODEC);
        tree("palm", "palm_tree", PalmTreeFeature.CODEC);
        tree("sigillaria", "sigillaria_tree", SigillariaTreeFeature.CODEC);
        tree("tempskya", "tempskya_tree", TempskyaTreeFeature.CODEC);
        tree("mutant_tree", "mutant_tree", MutantTreeFeature.CODEC);

        put("tempskya_leaf", new TempskyaLeafBlock(props("tempskya_leaf", Blocks.VINE).noCollision().noOcclusion()));
        put("tempskya_top", new TempskyaTopBlock(props("tempskya_top", Blocks.LARGE_FERN).noCollision().noOcclusion()));
        // Registered directly rather than through put, so the tumor is left out of EXTRA and out
        // of the creative tab.
        Registry.register(BuiltInRegistries.BLOCK, FossilsRegistry.id("mutant_tree_tumor"),
                new MutantTreeTumor(props("mutant_tree_tumor", Blocks.OAK_LEAVES).noOcclusion()));
        // Copies the vine but uses hardness 0.2 and emits light level 10 in every state.
        put("mutant_tree_vine", new VineBlock(props("mutant_tree_vine", Blocks.VINE)
                .strength(0.2F).lightLevel(state -> 10)));

        // The two numbers go to Fabric's add as burn chance and spread chance: 5/5 for logs and
        // wood, 5/20 for wood products, 60/30 for leaves.
        FlammableBlockRegistry.getDefaultInstance().add(block("ancient_wood_log"), 5, 5);
        for (var family : FAMILIES) {
            // Four blocks per family, e.g. calamites_log, stripped_calamites_log, calamites_wood
            // and stripped_calamites_wood.
            for (var suffix : List.of("_log", "_wood")) {
                FlammableBlockRegistry.getDefaultInstance().add(block(family + suffix), 5, 5);
                FlammableBlockRegistry.getDefaultInstance().add(block("stripped_" + family + suffix), 5, 5);
            }
            for (var suffix : List.of("_planks", "_stairs", "_slab", "_fence", "_fence_gate"))
                FlammableBlockRegistry.getDefaultInstance().add(block(family + suffix), 5, 20);
            // Tempskya gets no "_leaves" entry; its foliage is the tempskya_leaf and tempskya_top
            // blocks registered above.
            if (!family.equals("tempskya"))
                FlammableBlockRegistry.getDefaultInstance().add(block(family + "_leaves"), 60, 30);
        }

        // The listener reads EXTRA when the tab is populated, not at registration time.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.NATURAL_BLOCKS)
                .register(entries -> EXTRA.values().forEach(entries::accept));
    }

    private static final class NativeSapling extends SaplingBlock {
        NativeSapling(TreeGrower grower, BlockBehaviour.Properties properties) {
            super(grower, properties);
        }
    }
}
