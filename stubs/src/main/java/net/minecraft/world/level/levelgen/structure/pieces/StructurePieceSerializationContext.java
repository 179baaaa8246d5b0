// Stand-in for Minecraft's StructurePieceSerializationContext (host program, not rebuilt): what saving and loading
// pieces may need.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Has no resource manager component, unlike Minecraft's record.
 */
public record StructurePieceSerializationContext(RegistryAccess registryAccess, StructureTemplateManager structureTemplateManager) {}
