/*
 * Builds a stock sapling whose tree grower is picked from two fixed growers by an exact log and
 * leaves id pair, so each sapling grows from vinery feature keys. Both growers are shared static
 * instances created once when the class loads.
 */
package net.garnotec.vineryport;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.grower.TreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.levelgen.feature.Feature;

/** Vinery's two fruit trees exercised through Mojang's stock sapling block. */
public final class FruitTreeSaplingBlock extends SaplingBlock {
    /**
     * Feature keys in order are apple_variant, apple, an empty list, then apple_variant; the
     * cherry grower below uses dark_cherry in every non-empty slot.
     */
    private static final TreeGrower APPLE = new TreeGrower(
        "apple_tree",
        WeightedList.of(key("apple_variant")),
        WeightedList.of(key("apple")),
        WeightedList.of(),
        key("apple_variant"));
    private static final TreeGrower CHERRY = new TreeGrower(
        "dark_cherry_tree",
        WeightedList.of(key("dark_cherry")),
        WeightedList.of(key("dark_cherry")),
        WeightedList.of(),
        key("dark_cherry"));

    public FruitTreeSaplingBlock(BlockBehaviour.Properties properties, String log, String leaves) {
        super(select(log, leaves), properties);
    }

    /**
     * Runs before the super constructor, so an unknown pair, such as an apple log with dark cherry
     * leaves, throws while the block is built rather than when it grows.
     */
    private static TreeGrower select(String log, String leaves) {
        if (log.equals("vinery:apple_log") && leaves.equals("vinery:apple_leaves")) {
            return APPLE;
        }
        if (log.equals("vinery:dark_cherry_log") && leaves.equals("vinery:dark_cherry_leaves")) {
            return CHERRY;
        }
        throw new IllegalArgumentException("Unsupported Vinery tree pair: " + log + "/" + leaves);
    }

    private static ResourceKey<Feature> key(String name) {
        return ResourceKey.create(
            Registries.FEATURE,
            Identifier.fromNamespaceAndPath("vinery", name));
    }
}
