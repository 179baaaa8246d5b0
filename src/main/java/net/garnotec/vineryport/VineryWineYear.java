/*
 * A record that stores a brew day together with the aging settings copied in when it was stamped.
 * Every derived value starts from ageDays, flows through ageYears, and feeds both the amplifier
 * and the duration, each capped by its own stored maximum. The codec and the stream codec give the
 * stamp the same shape on disk and over the network.
 */
package net.garnotec.vineryport;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;

/**
 * Wine-year stamp: the day a wine was brewed plus the aging settings in force then. Days are game
 * days (game time / 24000), so the stamp keeps aging the same way if the settings change later.
 */
public record VineryWineYear(int brewedDay, int daysPerYear, int yearsPerEffectLevel, int startDuration,
                             int durationPerYear, int maxDuration, int maxLevel) {
    /**
     * Days per year and years per level must be positive, so the divisions below never divide by
     * zero; the other values only have to be zero or more.
     */
    public static final Codec<VineryWineYear> CODEC = RecordCodecBuilder.create(i -> i.group(
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("brewed_day").forGetter(VineryWineYear::brewedDay),
            ExtraCodecs.POSITIVE_INT.fieldOf("days_per_year").forGetter(VineryWineYear::daysPerYear),
            ExtraCodecs.POSITIVE_INT.fieldOf("years_per_effect_level").forGetter(VineryWineYear::yearsPerEffectLevel),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("start_duration").forGetter(VineryWineYear::startDuration),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("duration_per_year").forGetter(VineryWineYear::durationPerYear),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("max_duration").forGetter(VineryWineYear::maxDuration),
            ExtraCodecs.NON_NEGATIVE_INT.fieldOf("max_level").forGetter(VineryWineYear::maxLevel)
    ).apply(i, VineryWineYear::new));
    /**
     * Synced with the persistent codec, as VineryCustomFood does, so the two forms cannot drift.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, VineryWineYear> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /**
     * A day before the brew day, such as the -1 the tooltip uses without a level, counts as age 0.
     */
    public int ageDays(int day) {
        // Brewed on day 5 and asked about day 29 gives 24.
        return Math.max(0, day - brewedDay);
    }

    public int ageYears(int day) {
        // Integer division counts whole years only; 50 days at 24 days a year is 2.
        return ageDays(day) / daysPerYear;
    }

    /**
     * One level per yearsPerEffectLevel whole years, capped at maxLevel. With 24 days a year and 6
     * years a level, 150 days is 6 years and gives 1.
     */
    public int amplifier(int day) {
        return Math.min(maxLevel, ageYears(day) / yearsPerEffectLevel);
    }

    /**
     * startDuration plus durationPerYear for each whole year, capped at maxDuration.
     */
    public int duration(int day) {
        // The product is taken in long so a large per-year value cannot overflow int; the cap
        // keeps the result within int. Start 200, 100 a year, 3 years, max 1000 gives 500.
        return (int) Math.min(maxDuration, startDuration + (long) durationPerYear * ageYears(day));
    }
}
