/*
 * Holds the three orders a dodo can be given. They cycle in declaration order and are restored by
 * constant name, with wander as the fallback.
 */
package net.garnotec.fossilsport;

public enum DodoOrder {
    WANDER("wander"), FOLLOW("follow"), STAY("stay");

    private final String translationSuffix;

    DodoOrder(String translationSuffix) {
        this.translationSuffix = translationSuffix;
    }

    public DodoOrder next() {
        DodoOrder[] values = values();
        // Wraps around, so STAY.next() is WANDER.
        return values[(this.ordinal() + 1) % values.length];
    }

    public String translationSuffix() {
        return this.translationSuffix;
    }

    /**
     * Unknown or null names give WANDER instead of throwing.
     */
    public static DodoOrder fromStored(String id) {
        try {
            return DodoOrder.valueOf(id);
        } catch (IllegalArgumentException | NullPointerException ignored) {
            return WANDER;
        }
    }
}
