/*
 * Makes the vinery machine recipes browsable in REI, with one category for each
 * VineryRecipes.Kind. The fermentation barrel is the workstation and icon for WINE, and the apple
 * press is used for every other kind. Each kind gets a dynamic generator that rebuilds
 * RecipeDisplay objects from VineryRecipes.all on the client level at every query, so no recipe
 * list is kept between lookups. RecipeDisplay flattens a recipe into ordered input slots and one
 * output. The Category record turns that order into a row of slots with an output slot on the
 * right.
 */
package net.garnotec.vineryport;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.gui.Renderer;
import me.shedaniel.rei.api.client.gui.widgets.Widget;
import me.shedaniel.rei.api.client.gui.widgets.Widgets;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.display.DynamicDisplayGenerator;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.DisplaySerializer;
import me.shedaniel.rei.api.common.display.basic.BasicDisplay;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class VineryReiPlugin implements REIClientPlugin {
	/**
	 * Category ids share the vinery namespace and use the kind's path. The same id links the
	 * category, its workstation, its generator and each display's getCategoryIdentifier.
	 */
	private static CategoryIdentifier<RecipeDisplay> id(VineryRecipes.Kind kind) {
		return CategoryIdentifier.of("vinery", kind.path);
	}

	@Override
	public void registerCategories(CategoryRegistry registry) {
		for (var kind : VineryRecipes.Kind.values()) {
			registry.add(new Category(kind));
			// This uses the same item choice as Category.getIcon, so changing one without the
			// other makes the workstation and the icon disagree.
			registry.addWorkstations(id(kind), EntryStacks.of(VineryRegistry.catalogItem(kind == VineryRecipes.Kind.WINE ? "fermentation_barrel" : "apple_press")));
		}
	}

	@Override
	public void registerDisplays(DisplayRegistry registry) {
		for (var kind : VineryRecipes.Kind.values()) {
			// The anonymous generator captures the loop's kind, so each registered generator only
			// yields recipes of its own kind.
			registry.registerDisplayGenerator(id(kind), new DynamicDisplayGenerator<>() {
				private List<RecipeDisplay> all() {
					// Reads the client world's recipes on every call and wraps each one in a new
					// display.
					return VineryRecipes.all(Minecraft.getInstance().level, kind).stream().map(RecipeDisplay::new).toList();
				}

				@Override
				public Optional<List<RecipeDisplay>> getRecipeFor(EntryStack<?> entry) {
					// Recipe lookup keeps the displays whose result is the same item with the same
					// components as the queried stack. A non-item entry matches nothing and gives
					// an empty list, not Optional.empty.
					return Optional.of(all().stream()
							.filter(display -> entry.getValue() instanceof ItemStack stack
									&& ItemStack.isSameItemSameComponents(stack, display.recipe.result()))
							.toList());
				}

				@Override
				public Optional<List<RecipeDisplay>> getUsageFor(EntryStack<?> entry) {
					// Usage lookup matches a display when any candidate stack of any input
					// ingredient equals the queried stack in item and components. This includes
					// the juice and bottle slots added by inputs.
					return Optional.of(all().stream()
							.filter(display -> entry.getValue() instanceof ItemStack stack
									&& display.getInputEntries().stream()
									.anyMatch(ingredient -> ingredient.stream()
											.anyMatch(candidate -> candidate.getValue() instanceof ItemStack input
													&& ItemStack.isSameItemSameComponents(input, stack))))
							.toList());
				}

				@Override
				public Optional<List<RecipeDisplay>> generate(ViewSearchBuilder builder) {
					// Only a plain category view, with no recipe or usage query, gets every
					// display. Queries that name stacks are answered by the two methods above
					// instead.
					return builder.getRecipesFor().isEmpty() && builder.getUsagesFor().isEmpty()
							? Optional.of(all())
							: Optional.empty();
				}
			});
		}
	}

	/**
	 * Keeps the source recipe so that the category id and the juice label can be read from it.
	 */
	public static final class RecipeDisplay extends BasicDisplay {
		final VineryMachineRecipe recipe;

		RecipeDisplay(VineryMachineRecipe recipe) {
			super(inputs(recipe), List.of(EntryIngredients.of(recipe.result())));
			this.recipe = recipe;
		}

		/**
		 * The input order is fixed and becomes the slot order on screen: juice first for WINE,
		 * then the recipe's ingredients, then the wine bottle when required. For example, a wine
		 * recipe with two ingredients and a bottle gives four slots.
		 */
		private static List<EntryIngredient> inputs(VineryMachineRecipe recipe) {
			var result = new ArrayList<EntryIngredient>();
			if (recipe.kind() == VineryRecipes.Kind.WINE) {
				result.add(EntryIngredients.of(VineryRecipes.juiceItem(recipe.juiceType())));
			}
			result.addAll(EntryIngredients.ofIngredients(recipe.ingredients()));
			if (recipe.bottleRequired()) {
				result.add(EntryIngredients.of(VineryRegistry.WINE_BOTTLE));
			}
			return result;
		}

		@Override
		public CategoryIdentifier<?> getCategoryIdentifier() {
			return id(recipe.kind());
		}

		@Override
		public DisplaySerializer<?> getSerializer() {
			return null;
		}
	}

	private record Category(VineryRecipes.Kind kind) implements DisplayCategory<RecipeDisplay> {
		@Override
		public CategoryIdentifier<? extends RecipeDisplay> getCategoryIdentifier() {
			return id(kind);
		}

		@Override
		public Component getTitle() {
			return Component.translatable("category.vinery." + kind.path);
		}

		@Override
		public Renderer getIcon() {
			return EntryStacks.of(VineryRegistry.catalogItem(kind == VineryRecipes.Kind.WINE ? "fermentation_barrel" : "apple_press"));
		}

		@Override
		public int getDisplayWidth(RecipeDisplay display) {
			return 166;
		}

		@Override
		public int getDisplayHeight() {
			return 70;
		}

		@Override
		public List<Widget> setupDisplay(RecipeDisplay display, Rectangle bounds) {
			var widgets = new ArrayList<Widget>();
			widgets.add(Widgets.createRecipeBase(bounds));
			// Inputs run left to right, 20 pixels apart, along y+42. With three inputs the slots
			// sit at x+6, x+26 and x+46.
			int x = bounds.x + 6;
			for (EntryIngredient ingredient : display.getInputEntries()) {
				widgets.add(Widgets.createSlot(new Point(x, bounds.y + 42)).entries(ingredient).markInput());
				x += 20;
			}
			// getFirst relies on the constructor supplying exactly one output ingredient, the
			// recipe result.
			widgets.add(Widgets.createSlot(new Point(bounds.x + 140, bounds.y + 14)).entries(display.getOutputEntries().getFirst()).markOutput());
			if (kind == VineryRecipes.Kind.WINE) {
				// Only wine displays show the juice amount, which is passed as the argument of the
				// translated text.
				widgets.add(Widgets.createLabel(new Point(bounds.x + 6, bounds.y + 12), Component.translatable("tooltip.vinery.juice_amount", display.recipe.juiceAmount())).leftAligned());
			}
			return widgets;
		}
	}
}
