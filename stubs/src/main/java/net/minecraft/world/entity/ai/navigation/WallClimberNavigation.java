// Stand-in for Minecraft's WallClimberNavigation (host program, not rebuilt): navigation for mobs that climb walls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WallClimberNavigation extends GroundPathNavigation {
    /**
     * Only ground navigation here, unlike the host's climbing version.
     */
    public WallClimberNavigation(Mob mob, Level level) { super(mob, level); }
}
