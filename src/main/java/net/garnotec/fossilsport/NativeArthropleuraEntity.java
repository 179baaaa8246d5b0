/*
 * An extended land creature whose only addition is isBee, which reports whether its custom name
 * reads "Bee".
 */
package net.garnotec.fossilsport;

import net.minecraft.ChatFormatting;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The Arthropleura. Named "Bee", it turns into a bee: its renderer tints it yellow.
 */
public class NativeArthropleuraEntity extends NativeExtendedLandEntity {
    public NativeArthropleuraEntity(EntityType<? extends NativeArthropleuraEntity> type, Level level) {
        super(type, level);
    }

    /** Like the "Grumm" name, compared without formatting codes and ignoring case. */
    public boolean isBee() {
        if (!hasCustomName()) {
            return false;
        }
        // stripFormatting drops colour codes, so a coloured "bee" still matches; a null result
        // counts as no match.
        String name = ChatFormatting.stripFormatting(getName().getString());
        return name != null && name.equalsIgnoreCase("Bee");
    }
}
