// Stand-in for REI's ViewSearchBuilder (outside mod, not rebuilt): what a recipe view looks for: recipes of some
// entries, usages of others, or neither (a whole category).
package me.shedaniel.rei.api.client.view;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.common.entry.EntryStack;

public final class ViewSearchBuilder {
    private final List<EntryStack<?>> recipesFor = new ArrayList<>();
    private final List<EntryStack<?>> usagesFor = new ArrayList<>();

    public static ViewSearchBuilder builder() { return new ViewSearchBuilder(); }

    public ViewSearchBuilder addRecipesFor(EntryStack<?> stack) { recipesFor.add(stack); return this; }
    public ViewSearchBuilder addUsagesFor(EntryStack<?> stack) { usagesFor.add(stack); return this; }
    public List<EntryStack<?>> getRecipesFor() { return List.copyOf(recipesFor); }
    public List<EntryStack<?>> getUsagesFor() { return List.copyOf(usagesFor); }
}
