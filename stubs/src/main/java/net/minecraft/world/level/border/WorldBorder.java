// Stand-in for Minecraft's WorldBorder (host program, not rebuilt): the square a level ends at.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class WorldBorder {
    private double size = 5.9999968E7;

    public double getSize() { return size; }
    public void setSize(double size) { this.size = size; }
    public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5); }
    public boolean isWithinBounds(Vec3 position) { return isWithinBounds(position.x, position.z); }
    /**
     * The centre is fixed at the origin here, unlike Minecraft's movable border.
     */
    public boolean isWithinBounds(double x, double z) { return Math.abs(x) < size / 2 && Math.abs(z) < size / 2; }
}
