/*
 * Defines a data-driven machine recipe made of one input ingredient, weighted outputs, optional
 * fuel ingredients, a processing time, a fuel burn time and an optional weight for an empty
 * result. The codec is built per Kind, so the kind does not appear in the data; it is fixed by
 * which serializer decodes the recipe. matches checks the input and, for kinds that use fuel, the
 * fuel stack. roll draws a weighted output, and assemble always returns the first output.
 */
package net.garnotec.fossilsport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.util.RandomSource;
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

public record FossilsMachineRecipe(
	FossilsMachines.Kind kind,
	Ingredient ingredient,
	List<Outcome> outcomes,
	List<Ingredient> fuels,
	int duration,
	int fuelDuration,
	double emptyWeight
) implements Recipe<FossilsMachineRecipe.Input> {
	public FossilsMachineRecipe(
		FossilsMachines.Kind kind,
		Ingredient ingredient,
		List<Outcome> outcomes,
		List<Ingredient> fuels,
		int duration
	) {
		// The fuel time equals the duration here, and an empty weight of 0 means roll never yields
		// EMPTY.
		this(kind, ingredient, outcomes, fuels, duration, duration, 0.0);
	}

	public static MapCodec<FossilsMachineRecipe> codec(FossilsMachines.Kind kind) {
		// Limits are 1-512 outputs and a duration of 1 to 1,000,000. A fuel_duration of 0 means
		// burnDuration falls back to duration.
		return RecordCodecBuilder.mapCodec(instance -> instance.group(
			Ingredient.CODEC.fieldOf("input").forGetter(FossilsMachineRecipe::ingredient),
			Outcome.CODEC.listOf(1, 512).fieldOf("outputs").forGetter(FossilsMachineRecipe::outcomes),
			Ingredient.CODEC.listOf().optionalFieldOf("fuels", List.of()).forGetter(FossilsMachineRecipe::fuels),
			Codec.intRange(1, 1_000_000).fieldOf("duration").forGetter(FossilsMachineRecipe::duration),
			Codec.intRange(0, 1_000_000).optionalFieldOf("fuel_duration", 0).forGetter(FossilsMachineRecipe::fuelDuration),
			Codec.doubleRange(0.0, 1_000_000_000.0).optionalFieldOf("empty_weight", 0.0).forGetter(FossilsMachineRecipe::emptyWeight)
		).apply(instance, (inputs, outputs, fuels, duration, fuelDuration, emptyWeight) ->
			new FossilsMachineRecipe(kind, inputs, outputs, fuels, duration, fuelDuration, emptyWeight)));
	}

	public int burnDuration() {
		return fuelDuration > 0 ? fuelDuration : duration;
	}

	public boolean acceptsFuel(ItemStack stack) {
		// An empty fuels list never matches, so a fuel-using recipe without fuels never passes
		// matches.
		return fuels.stream().anyMatch(fuel -> fuel.test(stack));
	}

	@Override
	public boolean matches(Input input, Level level) {
		return ingredient.test(input.item()) && (!kind.usesFuel() || acceptsFuel(input.fuel()));
	}

	public ItemStack roll(RandomSource random) {
		// The draw spans the outcome weights plus a trailing empty region. For example, with
		// weights 3 and 1 and emptyWeight 4, the total is 8. A draw of 1.6 picks the first
		// outcome, and a draw of 4.8 passes both outcomes and reaches the empty region.
		double weight = random.nextDouble() * (emptyWeight + outcomes.stream().mapToDouble(Outcome::weight).sum());

		for (Outcome outcome : outcomes) {
			weight -= outcome.weight;

			if (weight < 0.0) {
				return outcome.stack.create();
			}
		}

		// The loop can end without a pick when the draw lands in the empty region, or through
		// floating-point rounding when emptyWeight is 0. In that second case, the last outcome is
		// returned.
		return emptyWeight > 0.0 ? ItemStack.EMPTY : outcomes.getLast().stack.create();
	}

	@Override
	public ItemStack assemble(Input input) {
		// The input is ignored, so this always yields the first listed output rather than a rolled
		// one.
		return outcomes.getFirst().stack.create();
	}

	@Override
	public boolean isSpecial() {
		return true;
	}

	@Override
	public boolean showNotification() {
		return false;
	}

	@Override
	public String group() {
		return "";
	}

	@Override
	public RecipeSerializer<FossilsMachineRecipe> getSerializer() {
		return FossilsMachines.serializer(kind);
	}

	@Override
	public RecipeType<FossilsMachineRecipe> getType() {
		return FossilsMachines.type(kind);
	}

	@Override
	public PlacementInfo placementInfo() {
		return PlacementInfo.NOT_PLACEABLE;
	}

	@Override
	public RecipeBookCategory recipeBookCategory() {
		return RecipeBookCategories.CRAFTING_MISC;
	}

	public record Input(ItemStack item, ItemStack fuel) implements RecipeInput {
		@Override
		public ItemStack getItem(int slot) {
			// Slot 0 is the item, and every other index returns the fuel.
			return slot == 0 ? item : fuel;
		}

		@Override
		public int size() {
			return 2;
		}
	}

	public record Outcome(ItemStackTemplate stack, double weight) {
		static final Codec<Outcome> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ItemStackTemplate.CODEC.fieldOf("stack").forGetter(Outcome::stack),
			Codec.doubleRange(Double.MIN_NORMAL, 1_000_000_000.0).fieldOf("weight").forGetter(Outcome::weight)
		).apply(instance, Outcome::new));
	}
}
