// Stand-in for Minecraft's WaterAnimal (host program, not rebuilt): a mob that lives in water.
package net.minecraft.world.entity.animal.fish;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/**
 * This stub adds no loss of air out of water, which Minecraft's WaterAnimal has, so its mobs never
 * suffocate on land here.
 */
public abstract class WaterAnimal extends PathfinderMob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override public boolean canBreatheUnderwater() { return true; }
    @Override public int getAmbientSoundInterval() { return 120; }
    @Override public boolean isPushedByFluid() { return false; }
}
