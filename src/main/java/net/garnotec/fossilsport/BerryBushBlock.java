package net.garnotec.fossilsport;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Interface for accessing berry bush age property.
 */
public interface BerryBushBlock {
    /**
     * Each implementing block supplies its own age property and range.
     */
    IntegerProperty ageProperty();
}
