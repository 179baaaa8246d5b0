/*
 * Lists the four phases of the Anu fight, each carrying whether Anu is airborne during it and how
 * long it usually lasts in ticks, read through flying() and duration(). Only FLIGHT is airborne.
 * At 20 ticks a second, MELEE lasts 20 seconds and SUMMON lasts two.
 */
package net.garnotec.fossilsport;

/**
 * The phases of the fight against Anu, each with its usual length in ticks.
 */
public enum AnuPhase {
    /** On foot, fighting hand to hand. */
    MELEE(false, 400),
    /** In the air above the target, calling down ancient lightning. */
    FLIGHT(true, 240),
    /** Walled into a hut of fake obsidian, healing. */
    DEFENSE(false, 200),
    /** Calling sentry piglins to his side. */
    SUMMON(false, 40);

    private final boolean flying;
    private final int duration;

    AnuPhase(boolean flying, int duration) {
        this.flying = flying;
        this.duration = duration;
    }

    public boolean flying() {
        return flying;
    }

    public int duration() {
        return duration;
    }
}
