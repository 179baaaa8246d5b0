/*
 * Converts a wine age in days into whole years, an amplifier and a duration; negative ages count
 * as zero.
 */
package net.garnotec.vineryport;

/** Wine aging arithmetic: years, effect amplifier and effect duration from an age in days. */
public final class VineryAging {
    public static final int DAYS_PER_YEAR = 24;
    public static final int YEARS_PER_LEVEL = 6;
    public static final int BASE_DURATION = 30 * 60;
    public static final int DURATION_PER_YEAR = 10 * 20;
    public static final int MAX_DURATION = 750 * 20;
    public static final int MAX_AMPLIFIER = 5;

    private VineryAging() {}

    public static int years(int ageDays) {
        return Math.max(0, ageDays) / DAYS_PER_YEAR;
    }

    /**
     * Integer division: 300 days is 12 years, which gives amplifier 2; the cap of 5 is reached at
     * 720 days.
     */
    public static int amplifier(int ageDays) {
        return Math.min(MAX_AMPLIFIER, years(ageDays) / YEARS_PER_LEVEL);
    }

    public static int duration(int ageDays) {
        // Long arithmetic keeps huge ages from overflowing before the cap; 300 days gives 1800 +
        // 2400 = 4200, and the 15000 cap applies from 1584 days.
        long duration = BASE_DURATION + (long) DURATION_PER_YEAR * years(ageDays);
        return (int) Math.min(MAX_DURATION, duration);
    }
}
