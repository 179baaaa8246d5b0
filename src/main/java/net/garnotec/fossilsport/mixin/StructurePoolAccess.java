/*
 * Gives other code the pool's live template list and lets it replace the weighted raw list and
 * change the size limit, all through Mixin-generated accessors on the pool class.
 */
package net.garnotec.fossilsport.mixin;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the private template lists and size limit of a structure template pool. */
@Mixin(StructureTemplatePool.class)
public interface StructurePoolAccess {

    /**
     * Returns the pool's own list object, so edits made through it change the pool itself.
     */
    @Accessor("templates") ObjectArrayList<StructurePoolElement> fossil$templates();

    @Mutable
    @Accessor("rawTemplates") void fossil$rawTemplates(List<Pair<StructurePoolElement, Integer>> rawTemplates);

    @Accessor("maxSize") void fossil$maxSize(int maxSize);
}
