// Stand-in for TerraBlender's MaterialRuleManager (outside mod, not rebuilt): keeps the surface rules each mod adds
// per category.
package terrablender.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.world.level.levelgen.SurfaceRules;

public final class MaterialRuleManager {
    private static final Map<RuleCategory, Map<String, Supplier<SurfaceRules.RuleSource>>> RULES = new ConcurrentHashMap<>();

    private MaterialRuleManager() {}

    public static void addRules(RuleCategory category, String namespace, Supplier<SurfaceRules.RuleSource> rules) {
        RULES.computeIfAbsent(category, ignored -> new LinkedHashMap<>()).put(namespace, rules);
    }

    /** The rules the namespace added for this category, or null. */
    public static Supplier<SurfaceRules.RuleSource> rules(RuleCategory category, String namespace) {
        return RULES.getOrDefault(category, Map.of()).get(namespace);
    }

    public enum RuleCategory { OVERWORLD }
}
