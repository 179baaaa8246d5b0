// Stand-in for Minecraft's StructureTemplatePool (host program, not rebuilt): weighted choices of pieces for a jigsaw.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;

public class StructureTemplatePool {
    private final List<Pair<StructurePoolElement, Integer>> rawTemplates;
    private final ObjectArrayList<StructurePoolElement> templates = new ObjectArrayList<>();
    private int maxSize = Integer.MIN_VALUE;

    public StructureTemplatePool(List<Pair<StructurePoolElement, Integer>> rawTemplates) {
        this.rawTemplates = rawTemplates;
        for (Pair<StructurePoolElement, Integer> entry : rawTemplates) for (int i = 0; i < entry.getSecond(); i++) templates.add(entry.getFirst());
    }

    public List<Pair<StructurePoolElement, Integer>> getTemplates() { return rawTemplates; }
    public StructurePoolElement getRandomTemplate(RandomSource random) { return templates.isEmpty() ? null : templates.get(random.nextInt(templates.size())); }
    public int size() { return templates.size(); }
    /**
     * Always gives Integer.MIN_VALUE, unlike Minecraft, which works the size out from its
     * elements' boxes.
     */
    public int getMaxSize() { return maxSize; }

    public enum Projection implements StringRepresentable {
        TERRAIN_MATCHING("terrain_matching"),
        RIGID("rigid");

        private final String name;

        Projection(String name) { this.name = name; }

        @Override public String getSerializedName() { return name; }
    }
}
