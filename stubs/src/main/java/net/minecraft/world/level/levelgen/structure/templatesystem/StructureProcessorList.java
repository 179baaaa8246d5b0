// Stand-in for Minecraft's StructureProcessorList (host program, not rebuilt): processors applied to a placed template;
// none are rebuilt.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public record StructureProcessorList(List<Object> list) {}
