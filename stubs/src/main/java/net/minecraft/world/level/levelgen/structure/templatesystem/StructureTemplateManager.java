// Stand-in for Minecraft's StructureTemplateManager (host program, not rebuilt): the saved structure templates by id.
// Templates are not read: a template's size is unknown (a single block).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    public Vec3i getSize(Identifier id) { return new Vec3i(1, 1, 1); }
}
