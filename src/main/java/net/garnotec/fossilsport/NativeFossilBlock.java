/*
 * Builds this block's drops from its loot table. Each of the eight bone slots is bound to one
 * species, picked at random on every break from a list read once out of a JSON resource. The table
 * is rolled again for extra copies when the breaking tool carries Fortune.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class NativeFossilBlock extends Block {
    /**
     * Read once at class load. The "species" array must not be empty, or nextInt in getDrops
     * throws.
     */
    private static final List<String> SPECIES = FossilsFood.read("mined_bone_species046.json")
            .getAsJsonArray("species").asList().stream()
            .map(e -> e.getAsString()).toList();

    public NativeFossilBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected List<ItemStack> getDrops(BlockState blockState, LootParams.Builder builder) {
        var level = builder.getLevel();
        var species = SPECIES.get(level.getRandom().nextInt(SPECIES.size()));
        // Bind each "bones_<part>" dynamic drop to the bone item of the randomly chosen species
        for(var bone : List.of("arm", "foot", "leg", "ribcage", "skull", "tail", "unique", "vertebrae")) {
            // Every species needs all eight bone items registered, or breaking the block throws.
            var item = BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id("bone_" + bone + "_" + species)).orElseThrow();
            builder.withDynamicDrop(FossilsRegistry.id("bones_" + bone), ctx -> ctx.accept(item.getDefaultInstance()));
        }

        var itemInstance = builder.getOptionalParameter(LootContextParams.TOOL);
        // With no tool in the loot context, Fortune counts as level 0.
        int enchantmentLevel = itemInstance == null ? 0 : EnchantmentHelper.getItemEnchantmentLevel(
                level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE),
                itemInstance);
        // With Fortune III, nextInt(3) gives 0 to 2, so 1 to 3 rolls; without Fortune, exactly 1.
        int finalCount = 1 + (enchantmentLevel > 0 ? level.getRandom().nextInt(enchantmentLevel) : 0);

        List<ItemStack> result = new ArrayList<>();
        // Every roll reuses the same builder, so all copies share the one species bound above.
        for (int i = 0; i < finalCount; i++) result.addAll(super.getDrops(blockState, builder));
        return result;
    }
}
