/*
 * Keeps a per-thread record of which player is picking up experience and at what amplifier, so a
 * repair hook deeper in the same call can add a bonus. duringPickup installs that record around
 * the pickup work and restores any outer one afterwards. afterRepair reads the record for the
 * matching player.
 */
package net.garnotec.vineryport;

import java.util.function.IntSupplier;

public final class VineryExperience {
    private VineryExperience() {}

    private record Pickup(Object player, int amplifier, boolean repairing) {}

    private static final ThreadLocal<Pickup> CURRENT = new ThreadLocal<>();

    public static int combinedBonus(int rawExperience, int afterItemRepair, int amplifier) {
        if (rawExperience < 0 || afterItemRepair < 0 || amplifier < 0) return afterItemRepair;
        // Long arithmetic prevents overflow before the clamp. For example, raw 8, repair 4 and
        // amplifier 0 give 8/4 = 2 plus 4*3/2 = 6, so 8.
        long rawBonus = rawExperience * (1L + amplifier) / 4L;
        long repair = afterItemRepair * (3L + amplifier) / 2L;
        return (int) Math.min(Integer.MAX_VALUE, rawBonus + repair);
    }

    public static void duringPickup(Object player, int amplifier, Runnable applyPickupEvent) {
        Pickup previous = CURRENT.get();
        CURRENT.set(new Pickup(player, amplifier, false));
        try {
            applyPickupEvent.run();
        } finally {
            restore(previous);
        }
    }

    public static int afterRepair(Object player, int rawExperience, IntSupplier repair) {
        Pickup pickup = CURRENT.get();
        // Players are matched by identity. The repairing flag makes a nested call from inside the
        // repair supplier return the plain value instead of adding the bonus a second time.
        if (pickup == null || pickup.player() != player || pickup.repairing()) return repair.getAsInt();
        CURRENT.set(new Pickup(player, pickup.amplifier(), true));
        try {
            return combinedBonus(rawExperience, repair.getAsInt(), pickup.amplifier());
        } finally {
            restore(pickup);
        }
    }

    private static void restore(Pickup value) {
        if (value == null) CURRENT.remove();
        else CURRENT.set(value);
    }
}
