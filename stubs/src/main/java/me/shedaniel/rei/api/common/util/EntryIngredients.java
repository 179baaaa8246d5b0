// Stand-in for REI's EntryIngredients (outside mod, not rebuilt): item ingredients for display slots.
package me.shedaniel.rei.api.common.util;

import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryIngredient;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

public final class EntryIngredients {
    private EntryIngredients() {}

    public static EntryIngredient of(ItemStack stack) { return new EntryIngredient(List.of(EntryStacks.of(stack))); }
    public static EntryIngredient of(ItemLike item) { return of(new ItemStack(item)); }

    /** One ingredient per recipe ingredient, holding each item it accepts. */
    public static List<EntryIngredient> ofIngredients(List<Ingredient> ingredients) {
        return ingredients.stream().map(ingredient -> new EntryIngredient(ingredient.items().map(item -> EntryStacks.of(new ItemStack(item.value()))).toList())).toList();
    }
}
