/*
 * Pure helpers. withinHome accepts finite horizontal offsets within 25 blocks (625 is 25 squared),
 * and ground scans downward for the first non-passable y.
 */
package net.garnotec.fossilsport;

import java.util.OptionalInt;
import java.util.function.IntPredicate;

public final class AnuEncounterSafety {

    private AnuEncounterSafety() {
    }

    public static boolean withinHome(double deltaX, double deltaZ) {
        return Double.isFinite(deltaX) && Double.isFinite(deltaZ) && deltaX * deltaX + deltaZ * deltaZ <= 625;
    }

    public static OptionalInt ground(int startY, int minimumY, IntPredicate passable) {
        if (startY < minimumY) {
            return OptionalInt.empty();
        }
        int y = startY;
        // Example: with start 70, minimum 60 and passable cells from 70 down to 66, the result is
        // 65. If every cell is passable down to the minimum, the result is empty.
        while (passable.test(y)) {
            if (y == minimumY) {
                return OptionalInt.empty();
            }
            y--;
        }
        return OptionalInt.of(y);
    }
}
