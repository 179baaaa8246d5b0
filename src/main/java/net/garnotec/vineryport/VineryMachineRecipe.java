/*
 * A data-driven recipe type shared by every vinery machine, where the machine kind chooses the
 * JSON layout, the serializer and the recipe type. Wine recipes take one to three ingredients plus
 * a named juice and a minimum amount, while every other kind takes a single input item. Matching
 * checks the bottle and juice conditions first, then the item count, and then pairs ingredients
 * with items by backtracking, so item order in the input does not matter.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeBookCategories;
import net.minecraft.world.item.crafting.RecipeBookCategory;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public record VineryMachineRecipe(
	VineryRecipes.Kind kind,
	List<Ingredient> ingredients,
	ItemStackTemplate resultTemplate,
	String juiceType,
	int juiceAmount,
	boolean bottleRequired
) implements Recipe<VineryMachineRecipe.Input> {
	/**
	 * Shape of the nested "wine_bottle" object, {"required": bool}, where a missing "required" key
	 * counts as true.
	 */
	private static final MapCodec<Boolean> BOTTLE = Codec.BOOL.optionalFieldOf("required", true);

	public static MapCodec<VineryMachineRecipe> codec(VineryRecipes.Kind kind) {
		// Wine layout: "ingredients" (a list of 1 to 3), "result", "juice" and "wine_bottle",
		// which defaults to required when absent.
		if (kind == VineryRecipes.Kind.WINE) {
			return RecordCodecBuilder.mapCodec(instance -> instance.group(
				Ingredient.CODEC.listOf(1, 3).fieldOf("ingredients").forGetter(VineryMachineRecipe::ingredients),
				ItemStackTemplate.CODEC.fieldOf("result").forGetter(VineryMachineRecipe::resultTemplate),
				Juice.CODEC.codec().fieldOf("juice").forGetter(recipe -> new Juice(recipe.juiceType, recipe.juiceAmount)),
				BOTTLE.codec().optionalFieldOf("wine_bottle", true).forGetter(VineryMachineRecipe::bottleRequired)
			).apply(instance, (ingredients, result, juice, bottle) -> new VineryMachineRecipe(kind, ingredients, result, juice.type, juice.amount, bottle)));
		}
		// Other kinds store one ingredient under "input" and the result under "output", with no
		// juice; the empty type and zero amount are never read because matches checks juice only
		// for WINE. A missing bottle field means required only for FERMENT.
		return RecordCodecBuilder.mapCodec(instance -> instance.group(
			Ingredient.CODEC.fieldOf("input").forGetter(recipe -> recipe.ingredients.getFirst()),
			ItemStackTemplate.CODEC.fieldOf("output").forGetter(VineryMachineRecipe::resultTemplate),
			BOTTLE.codec().optionalFieldOf("wine_bottle", kind == VineryRecipes.Kind.FERMENT).forGetter(VineryMachineRecipe::bottleRequired)
		).apply(instance, (ingredient, result, bottle) -> new VineryMachineRecipe(kind, List.of(ingredient), result, "", 0, bottle)));
	}

	@Override
	public boolean matches(Input input, Level level) {
		// Example: a wine recipe needing 100 of juice "red" accepts an input holding 250 of "red"
		// but rejects 50 of it or any other type. Empty stacks still count toward the size check.
		return (!bottleRequired || input.bottle())
			&& (kind != VineryRecipes.Kind.WINE || juiceType.equals(input.juice()) && juiceAmount <= input.amount())
			&& ingredients.size() == input.items().size()
			&& assign(0, input.items(), new boolean[input.items().size()]);
	}

	// Backtracking search that pairs every ingredient with a distinct item.
	private boolean assign(int ingredient, List<ItemStack> items, boolean[] used) {
		// Base case: every ingredient has claimed an item.
		if (ingredient == ingredients.size()) {
			return true;
		}
		for (int item = 0; item < items.size(); item++) {
			if (!used[item] && ingredients.get(ingredient).test(items.get(item))) {
				used[item] = true;
				if (assign(ingredient + 1, items, used)) {
					return true;
				}
				// Frees the item when the deeper search fails, so a later choice can use it. With
				// ingredients [A or B, A] and items [A, B], the first ingredient takes A, the
				// second finds nothing and fails, A is freed, then the first takes B and the
				// second takes A.
				used[item] = false;
			}
		}
		return false;
	}

	@Override
	public ItemStack assemble(Input input) {
		// The output depends only on the recipe, never on the input.
		return result();
	}

	public ItemStack result() {
		return resultTemplate.create();
	}

	@Override public boolean showNotification() {
		return false;
	}

	@Override public boolean isSpecial() {
		return true;
	}

	@Override public String group() {
		return "";
	}

	/**
	 * The serializer and type are looked up by kind, so each machine gets its own registry
	 * entries.
	 */
	@Override public RecipeSerializer<VineryMachineRecipe> getSerializer() {
		return VineryRecipes.serializer(kind);
	}

	@Override public RecipeType<VineryMachineRecipe> getType() {
		return VineryRecipes.type(kind);
	}

	@Override public PlacementInfo placementInfo() {
		return PlacementInfo.NOT_PLACEABLE;
	}

	@Override public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}

	/**
	 * Carries the machine's slot contents plus the juice type and amount it holds and whether a
	 * bottle is present; getItem fails for a slot outside the list.
	 */
	public record Input(List<ItemStack> items, String juice, int amount, boolean bottle) implements RecipeInput {
		@Override public ItemStack getItem(int slot) {
			return items.get(slot);
		}

		@Override public int size() {
			return items.size();
		}
	}

	private record Juice(String type, int amount) {
		static final MapCodec<Juice> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
			Codec.STRING.fieldOf("type").forGetter(Juice::type),
			Codec.intRange(1, 10_000).fieldOf("amount").forGetter(Juice::amount)
		).apply(instance, Juice::new));
	}
}
