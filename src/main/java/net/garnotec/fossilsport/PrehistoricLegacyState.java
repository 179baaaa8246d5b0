/*
 * Reads saved entity data and converts values stored in the older Fossils format into this port's
 * fields. original() detects that format: schema 0 or absent, no LifeTicks, and an old order or
 * gender entry. Each reader falls back to the caller's assigned value when the data is not in that
 * format.
 */
package net.garnotec.fossilsport;

import java.util.Optional;

import net.minecraft.world.level.storage.ValueInput;

/** Maps Fossils' persisted states into this port's schema. */
final class PrehistoricLegacyState {
    static boolean original(ValueInput input) {
        return input.getIntOr("PrehistoricSchema", 0) == 0 && input.getInt("LifeTicks").isEmpty()
                && (input.getByteOr("CurrentOrder", (byte) -1) >= 0
                || input.getByteOr("Gender", (byte) -1) >= 0
                || input.getString("Gender").isPresent());
    }

    static int life(ValueInput input, int assigned) {
        if (input.getInt("LifeTicks").isPresent()) return Math.max(0, input.getIntOr("LifeTicks", 0));
        if (!original(input)) return Math.max(0, assigned);
        int age = Math.max(0, input.getIntOr("Age", 0));
        // The old age is rounded down to a multiple of 120, so 250 becomes 240.
        return age - age % 120;
    }

    static boolean male(ValueInput input, boolean assigned) {
        if (!original(input)) return input.getBooleanOr("Male", assigned);
        Optional<String> legacy = input.getString("Gender");
        boolean male = legacy.isPresent()
                ? !legacy.get().equalsIgnoreCase("female")
                : switch (input.getByteOr("Gender", (byte) -1)) {
                    case 0 -> true; case 1 -> false; default -> assigned;
                };
        // An explicit Male flag still overrides the gender decoded from old data.
        return input.getBooleanOr("Male", male);
    }

    static int order(ValueInput input, int assigned) {
        if (!original(input)) return assigned;
        // Old order bytes run in reverse, so 0 becomes 2, 2 becomes 0 and 1 stays 1. Any other or
        // missing byte keeps the assigned order.
        return switch (input.getByteOr("CurrentOrder", (byte) -1)) {
            case 0 -> 2;
            case 1 -> 1;
            case 2 -> 0;
            default -> assigned;
        };
    }

    private PrehistoricLegacyState() {}
}
