// Stand-in for Minecraft's TreeGrowers (host program, not rebuilt): the vanilla trees saplings grow into, by the keys
// of their configured features.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.level.levelgen.feature.Feature;

public final class TreeGrowers {
    public static final TreeGrower OAK = simple("oak");
    public static final TreeGrower SPRUCE = simple("spruce");
    public static final TreeGrower JUNGLE = simple("jungle");
    public static final TreeGrower ACACIA = simple("acacia");
    public static final TreeGrower DARK_OAK = simple("dark_oak");

    private TreeGrowers() {}

    private static TreeGrower simple(String name) {
        ResourceKey<Feature> tree = ResourceKey.create(Registries.FEATURE, Identifier.withDefaultNamespace(name));
        // Only one normal tree each, so dark oak grows from one sapling here, unlike Minecraft,
        // which needs four.
        return new TreeGrower(name, WeightedList.of(), WeightedList.of(tree), WeightedList.of(), null);
    }
}
