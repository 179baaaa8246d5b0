// Stand-in for the garnotec_instances mod's Blackvein clear window (outside mod, not served).
package net.garnotec.minecraft.instances.dungeon;

public record BlackveinClear(long opensAtMillis, long closesAtMillis) {
    /** True while the clear window lets objectives progress. */
    public boolean progressOpen(long epochMillis) {
        return epochMillis >= opensAtMillis && epochMillis < closesAtMillis;
    }
}
