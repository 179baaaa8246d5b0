/*
 * Judges a creature's surroundings by whether mood-bonus blocks are near and how many creatures of
 * its own type are around. inspect packs both results and the profile's population limit into a
 * Conditions record. checkMood adds that record's mood change to the creature's mood.
 */
package net.garnotec.fossilsport;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/**
 * Habitat checks: nearby mood-bonus plants and the number of neighbours of the
 * same type.
 */
public final class PrehistoricHabitat {

    /**
     * Other entities of the same type are counted in a box grown by range horizontally and 4
     * vertically. Mate passes 64 and inspect passes 40.
     */
    public static List<NativePrehistoricEntity> neighbours(NativePrehistoricEntity subject, int range) {
        return subject.level().getEntitiesOfClass(NativePrehistoricEntity.class,
                subject.getBoundingBox().inflate(range, 4.0D, range),
                other -> other != subject && other.getType() == subject.getType());
    }

    /**
     * Whether a mood-bonus block lies within 16 blocks horizontally and 8
     * vertically in loaded chunks.
     */
    public static boolean hasPlants(NativePrehistoricEntity subject) {
        // Flooring the low end and using ceil minus 1 at the high end gives the blocks covering x
        // − 16 up to but not including x + 16. For x = 10.5 that is −6 to 26. For x = 10.0 it is
        // −6 to 25.
        int x0 = Mth.floor(subject.getX() - 16.0D);
        int y0 = Mth.floor(subject.getY() - 8.0D);
        int z0 = Mth.floor(subject.getZ() - 16.0D);
        int x1 = Mth.ceil(subject.getX() + 16.0D) - 1;
        int y1 = Mth.ceil(subject.getY() + 8.0D) - 1;
        int z1 = Mth.ceil(subject.getZ() + 16.0D) - 1;
        for (BlockPos pos : BlockPos.betweenClosed(x0, y0, z0, x1, y1, z1)) {
            // Positions in unloaded chunks are skipped, and the first mood-bonus block found ends
            // the scan.
            if (subject.level().hasChunkAt(pos)
                    && subject.level().getBlockState(pos).is(FossilsCreatures.MOOD_BONUS)) {
                return true;
            }
        }
        return false;
    }

    public static Conditions inspect(NativePrehistoricEntity subject) {
        return new Conditions(hasPlants(subject), neighbours(subject, 40).size(),
                subject.profileData().maxPopulation);
    }

    public static void checkMood(NativePrehistoricEntity subject) {
        subject.setMood(subject.mood() + inspect(subject).moodChange());
    }

    private PrehistoricHabitat() {
    }

    public record Conditions(boolean plants, int neighbours, int populationLimit) {

        /** Mood gain or loss of 50 each for nearby plants and for the population limit. */
        public int moodChange() {
            // Plants with 3 neighbours under a limit of 5 give +100. No plants with 5 neighbours
            // at a limit of 5 give −100. Mixed conditions give 0.
            return (plants ? 50 : -50) + (neighbours < populationLimit ? 50 : -50);
        }

        public String explanation() {
            // Produces text such as "Plants nearby; 3 nearby / 5 limit".
            return (plants ? "Plants nearby" : "Needs nearby plants")
                    + "; " + neighbours + " nearby / " + populationLimit + " limit";
        }
    }
}
