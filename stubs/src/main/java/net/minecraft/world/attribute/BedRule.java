// Stand-in for Minecraft's BedRule (host program, not rebuilt): whether beds can be slept in and set spawn in a level.
package net.minecraft.world.attribute;

import net.minecraft.world.level.Level;

public record BedRule(boolean canSleepAtNight, boolean canSetSpawnAlways) {
    public static final BedRule OVERWORLD = new BedRule(true, true);

    /** Sleeping is allowed at night. */
    public boolean canSleep(Level level) { return canSleepAtNight && level.isDarkOutside(); }

    public boolean canSetSpawn(Level level) { return canSetSpawnAlways; }
}
