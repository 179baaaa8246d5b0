// Stand-in for Minecraft's SinglePoolElement (host program, not rebuilt): a pool choice of one saved template.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class SinglePoolElement extends StructurePoolElement {
    protected final Identifier template;
    protected final Holder<StructureProcessorList> processors;

    protected SinglePoolElement(String template, Holder<StructureProcessorList> processors, StructureTemplatePool.Projection projection) {
        super(projection);
        this.template = Identifier.parse(template);
        this.processors = processors;
    }

    /** The template's box at the position; a turn by a quarter swaps its width and depth. */
    @Override
    public BoundingBox getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        Vec3i size = templates.getSize(template);
        boolean turned = rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90;
        int xSpan = turned ? size.getZ() : size.getX();
        int zSpan = turned ? size.getX() : size.getZ();
        // The box always grows toward positive x and z from the position, unlike Minecraft, which
        // turns the template's box about the position, so a quarter turn can put it on the
        // negative side.
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + xSpan - 1, pos.getY() + size.getY() - 1, pos.getZ() + zSpan - 1);
    }

    @Override
    public String toString() { return "Single[" + template + "]"; }
}
