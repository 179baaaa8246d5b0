// Stand-in for Minecraft's Mob (host program, not rebuilt): a living entity with AI; the AI is not rebuilt.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }
}
