// Stand-in for Lithostitched's LithostitchedTemplates (outside mod, not rebuilt): a pool's pieces with their
// weights, in the order added.
package dev.worldgen.lithostitched.impl.worldgen.structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public final class LithostitchedTemplates implements Iterable<StructurePoolElement> {
    private final List<Entry> entries = new ArrayList<>();

    public void add(StructurePoolElement element, int weight) {
        entries.add(new Entry(element, weight));
    }

    public Stream<StructurePoolElement> stream() { return entries.stream().map(Entry::element); }

    @Override public Iterator<StructurePoolElement> iterator() { return stream().iterator(); }

    public List<Entry> entries() { return List.copyOf(entries); }

    public record Entry(StructurePoolElement element, int weight) {}
}
