// Stand-in for Minecraft's LegacySinglePoolElement (host program, not rebuilt): a single template choice that keeps
// the template's air.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;

public class LegacySinglePoolElement extends SinglePoolElement {
    protected LegacySinglePoolElement(String template, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection) {
        super(template, processors, projection);
    }

    @Override
    public String toString() { return "LegacySingle[" + template + "]"; }
}
