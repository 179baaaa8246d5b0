// Stand-in for REI's CategoryRegistry (outside mod, not rebuilt): keeps the categories and their workstations.
package me.shedaniel.rei.api.client.registry.category;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.client.registry.display.DisplayCategory;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.entry.EntryStack;

public final class CategoryRegistry {
    private final Map<CategoryIdentifier<?>, DisplayCategory<?>> categories = new LinkedHashMap<>();
    private final Map<CategoryIdentifier<?>, List<EntryStack<?>>> workstations = new LinkedHashMap<>();

    public void add(DisplayCategory<?> category) {
        if (categories.putIfAbsent(category.getCategoryIdentifier(), category) != null) throw new IllegalArgumentException("Duplicate category: " + category.getCategoryIdentifier());
    }

    public void addWorkstations(CategoryIdentifier<?> category, EntryStack<?>... stations) {
        workstations.computeIfAbsent(category, ignored -> new ArrayList<>()).addAll(List.of(stations));
    }

    public DisplayCategory<?> get(CategoryIdentifier<?> category) { return categories.get(category); }
    public List<DisplayCategory<?>> categories() { return List.copyOf(categories.values()); }
    public List<EntryStack<?>> workstations(CategoryIdentifier<?> category) { return List.copyOf(workstations.getOrDefault(category, List.of())); }
}
