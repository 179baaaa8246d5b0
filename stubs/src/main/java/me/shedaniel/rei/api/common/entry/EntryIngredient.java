// Stand-in for REI's EntryIngredient (outside mod, not rebuilt): the entries one slot accepts.
package me.shedaniel.rei.api.common.entry;

import java.util.AbstractList;
import java.util.List;

public final class EntryIngredient extends AbstractList<EntryStack<?>> {
    private final List<EntryStack<?>> stacks;

    public EntryIngredient(List<? extends EntryStack<?>> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    @Override public EntryStack<?> get(int index) { return stacks.get(index); }
    @Override public int size() { return stacks.size(); }
}
