/*
 * Adds a structure pool element, with weight 1, to the Lithostitched template list reached through
 * the pool's StructurePoolAccess view.
 */
package net.garnotec.fossilsport;

import dev.worldgen.lithostitched.impl.duck.StructurePoolAccess;
import dev.worldgen.lithostitched.impl.worldgen.structure.LithostitchedTemplates;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/**
 * Adds a piece once to a pool whose Lithostitched templates are already filled.
 */
final class FossilsLithostitched {
    static void addToCompiledPool(StructureTemplatePool pool, StructurePoolElement piece) {
        LithostitchedTemplates parts = ((StructurePoolAccess) pool).getLithostitchedTemplates();
        // An empty list is left as it is. The identity test (==, not equals) stops repeat calls
        // with the same element object from adding it twice.
        if (parts.iterator().hasNext() && parts.stream().noneMatch(existing -> existing == piece)) {
            parts.add(piece, 1);
        }
    }

    private FossilsLithostitched() {
    }
}
