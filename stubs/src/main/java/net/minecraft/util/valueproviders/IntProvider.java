// Stand-in for Minecraft's IntProvider (host program, not rebuilt): gives an int, fixed or random.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public interface IntProvider {
    int sample(RandomSource random);

    int getMinValue();

    int getMaxValue();
}
