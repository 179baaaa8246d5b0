// Stand-in for Minecraft's ToolMaterial (host program, not rebuilt): the tiers tools are made from.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.block.Block;

public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed, float attackDamageBonus, int enchantmentValue, TagKey<Item> repairItems) {
    public static final ToolMaterial WOOD = of("incorrect_for_wooden_tool", 59, 2.0F, 0.0F, 15, "wooden_tool_materials");
    public static final ToolMaterial STONE = of("incorrect_for_stone_tool", 131, 4.0F, 1.0F, 5, "stone_tool_materials");
    public static final ToolMaterial IRON = of("incorrect_for_iron_tool", 250, 6.0F, 2.0F, 14, "iron_tool_materials");
    public static final ToolMaterial DIAMOND = of("incorrect_for_diamond_tool", 1561, 8.0F, 3.0F, 10, "diamond_tool_materials");
    public static final ToolMaterial GOLD = of("incorrect_for_gold_tool", 32, 12.0F, 0.0F, 22, "gold_tool_materials");
    public static final ToolMaterial NETHERITE = of("incorrect_for_netherite_tool", 2031, 9.0F, 4.0F, 15, "netherite_tool_materials");

    private static ToolMaterial of(String incorrect, int durability, float speed, float damage, int enchantment, String repair) {
        return new ToolMaterial(TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(incorrect)), durability, speed, damage, enchantment,
            TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(repair)));
    }

    /** The tool component of a tool of this material that mines the given blocks. */
    public Tool tool(TagKey<Block> mineable) {
        return new Tool(List.of(Tool.Rule.deniesDrops(incorrectBlocksForDrops), Tool.Rule.minesAndDrops(mineable, speed)), 1.0F, 1);
    }
}
