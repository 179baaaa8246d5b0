/*
 * Holds patch placement settings, which are a try count, a horizontal spread and a vertical
 * spread, plus the placed feature to attempt, all read and written through one map codec.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** Random patch settings holding a placed feature. */
public record PinnedRandomPatchConfiguration(
    int tries,
    int xzSpread,
    int ySpread,
    Holder<PlacedFeature> feature
) {
    /**
     * Absent fields take defaults of 128 tries, xz spread 7 and y spread 3; tries must be positive
     * and spreads may be zero. The feature has no default, so it must be present.
     */
    public static final MapCodec<PinnedRandomPatchConfiguration> CODEC = RecordCodecBuilder.mapCodec(
        instance -> instance.group(
            ExtraCodecs.POSITIVE_INT.fieldOf("tries")
                .orElse(128)
                .forGetter(PinnedRandomPatchConfiguration::tries),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("xz_spread")
                .orElse(7)
                .forGetter(PinnedRandomPatchConfiguration::xzSpread),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("y_spread")
                .orElse(3)
                .forGetter(PinnedRandomPatchConfiguration::ySpread),
            PlacedFeature.CODEC.fieldOf("feature")
                .forGetter(PinnedRandomPatchConfiguration::feature))
            .apply(instance, PinnedRandomPatchConfiguration::new));
}
