/*
 * Converts a FossilsMachineRecipe into an ordered map describing one display row: station name,
 * input, fuel options, outputs with their chances, and notes. Any other recipe type yields an
 * empty map. Each chance is that outcome's weight divided by the sum of all outcome weights plus
 * the empty weight.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/** Translates weighted machine recipes into display rows. */
public final class FossilsPortableRecipes implements Function<Recipe<?>, Map<String, Object>> {
	@Override
	public Map<String, Object> apply(Recipe<?> candidate) {
		if (!(candidate instanceof FossilsMachineRecipe recipe))
			return Map.of();
		// For example, an empty weight of 1 and outcomes weighted 3 and 6 give a total of 10,
		// chances of 0.3 and 0.6, and a 10.000% no-result note. A zero total makes these divisions
		// NaN.
		double total = recipe.emptyWeight() + recipe.outcomes().stream()
			.mapToDouble(FossilsMachineRecipe.Outcome::weight)
			.sum();
		ArrayList<String> notes = new ArrayList<>();
		// Duration is in ticks at 20 per second, so 100 becomes "5.0 seconds"; Locale.ROOT keeps
		// the decimal point a dot.
		notes.add(String.format(Locale.ROOT, "%.1f seconds", recipe.duration() / 20.0D));
		if (recipe.emptyWeight() > 0.0D)
			notes.add(String.format(Locale.ROOT, "No-result chance: %.3f%%", recipe.emptyWeight() / total * 100.0D));
		if (recipe.kind().usesFuel())
			notes.add("The fuel row contains alternative fuels; use one accepted option.");
		LinkedHashMap<String, Object> row = new LinkedHashMap<>();
		// The switch has no default, so every kind must be listed or this expression will not
		// compile.
		row.put("station", switch (recipe.kind()) {
			case ANALYZER -> "Analyzer";
			case CULTURE_VAT -> "Culture Vat";
			case SIFTER -> "Sifter";
			case WORKTABLE -> "Archaeology Worktable";
		});
		row.put("inputs", List.of(recipe.ingredient().display()));
		// All fuels are merged into one composite slot so they appear as alternatives in a single
		// slot; with no fuels the list is empty.
		row.put("fuels", recipe.fuels().isEmpty()
			? List.of()
			: List.of(new SlotDisplay.Composite(recipe.fuels().stream().map(value -> value.display()).toList())));
		row.put("outputs", recipe.outcomes().stream()
			.map(value -> new SlotDisplay.ItemStackSlotDisplay(value.stack()))
			.toList());
		// Chances follow the same order as outputs, so index i in each list refers to the same
		// outcome.
		row.put("chances", recipe.outcomes().stream().map(value -> value.weight() / total).toList());
		row.put("notes", notes);
		return row;
	}
}
