/*
 * Lets a shearable creature report whether shearing happened; the vanilla shear entry point
 * delegates to tryShear and discards that result.
 */
package net.garnotec.fossilsport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Shearable;
import net.minecraft.world.item.ItemStack;

/** Tool-aware extension of vanilla Shearable. */
public interface FossilsShearable extends Shearable {
    boolean tryShear(ServerLevel level, SoundSource source, ItemStack shears);

    @Override
    default void shear(ServerLevel level, SoundSource source, ItemStack shears) {
        tryShear(level, source, shears);
    }
}
