/*
 * Adds a fossil overworld region and the volcano surface rules through TerraBlender, but only if
 * FossilsWorldgen.enabled() is true when TerraBlender initialises. VOLCANO is the key for the
 * "volcano" biome.
 */
package net.garnotec.fossilsport;

import static net.garnotec.fossilsport.FossilsRegistry.id;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

import terrablender.api.MaterialRuleManager;
import terrablender.api.RegionType;
import terrablender.api.Regions;
import terrablender.api.TerraBlenderApi;

public final class FossilsTerraBlender implements TerraBlenderApi {
    public static final ResourceKey<Biome> VOLCANO = ResourceKey.create(Registries.BIOME, id("volcano"));

    @Override public void onTerraBlenderInitialized() {
        // When disabled, neither the region nor the "fossil" surface rules are added.
        if (FossilsWorldgen.enabled()) {
            Regions.register(new NativeFossilRegion("overworld", RegionType.OVERWORLD, 4));
            MaterialRuleManager.addRules(MaterialRuleManager.RuleCategory.OVERWORLD, "fossil", NativeVolcanoSurfaceRules::volcanoBiome);
        }
    }
}
