// Stand-in for Minecraft's SurfaceRules (host program, not rebuilt): the rules that pick surface blocks, kept as data;
// applying them is not rebuilt.
package net.minecraft.world.level.levelgen;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public final class SurfaceRules {
    public static final ConditionSource ON_FLOOR = new StoneDepthCheck(0, false, false);
    public static final ConditionSource UNDER_FLOOR = new StoneDepthCheck(0, true, false);

    private SurfaceRules() {}

    @SafeVarargs
    public static ConditionSource isBiome(ResourceKey<Biome>... biomes) { return new BiomeConditionSource(List.of(biomes)); }

    public static RuleSource ifTrue(ConditionSource condition, RuleSource rule) { return new TestRuleSource(condition, rule); }

    public static RuleSource sequence(RuleSource... rules) { return new SequenceRuleSource(List.of(rules)); }

    public static RuleSource state(BlockState state) { return new BlockRuleSource(state); }

    public interface ConditionSource {}

    public interface RuleSource {}

    public record StoneDepthCheck(int offset, boolean addSurfaceDepth, boolean ceiling) implements ConditionSource {}

    public record BiomeConditionSource(List<ResourceKey<Biome>> biomes) implements ConditionSource {}

    public record TestRuleSource(ConditionSource ifTrue, RuleSource thenRun) implements RuleSource {}

    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {}

    public record BlockRuleSource(BlockState resultState) implements RuleSource {}
}
