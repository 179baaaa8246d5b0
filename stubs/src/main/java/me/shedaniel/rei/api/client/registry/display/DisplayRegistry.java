// Stand-in for REI's DisplayRegistry (outside mod, not rebuilt): keeps the display generators of each category.
package me.shedaniel.rei.api.client.registry.display;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;

public final class DisplayRegistry {
    private final Map<CategoryIdentifier<?>, List<DynamicDisplayGenerator<?>>> generators = new LinkedHashMap<>();

    public <D extends Display> void registerDisplayGenerator(CategoryIdentifier<D> category, DynamicDisplayGenerator<D> generator) {
        generators.computeIfAbsent(category, ignored -> new ArrayList<>()).add(generator);
    }

    @SuppressWarnings("unchecked")
    public <D extends Display> List<DynamicDisplayGenerator<D>> generators(CategoryIdentifier<D> category) {
        return (List<DynamicDisplayGenerator<D>>) (List<?>) List.copyOf(generators.getOrDefault(category, List.of()));
    }
}
