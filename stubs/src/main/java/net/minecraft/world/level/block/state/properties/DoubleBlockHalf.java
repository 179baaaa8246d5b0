// Stand-in for Minecraft's DoubleBlockHalf (host program, not rebuilt): only what this project calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;

/**
 * toString is not overridden here, so it gives UPPER where Minecraft gives upper.
 */
public enum DoubleBlockHalf implements StringRepresentable {
    UPPER(Direction.DOWN),
    LOWER(Direction.UP);

    private final Direction directionToOther;

    DoubleBlockHalf(Direction directionToOther) {
        this.directionToOther = directionToOther;
    }

    public Direction getDirectionToOther() { return directionToOther; }
    public DoubleBlockHalf getOtherHalf() { return this == UPPER ? LOWER : UPPER; }
    @Override public String getSerializedName() { return this == UPPER ? "upper" : "lower"; }
}
