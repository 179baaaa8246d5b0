/*
 * Empty holder for the mod's sound setup; initialize does nothing.
 */
package net.garnotec.vineryport;

/**
 * Vinery's sounds. Every sound the mod plays is a vanilla sound event, so there is none of its own
 * to register.
 */
public final class VinerySounds {
    private VinerySounds() {}

    public static void initialize() {
    }
}
