// Stand-in for the garnotec_instances mod's objective bounds (outside mod, not served): an inclusive block box.
package net.garnotec.minecraft.instances.dungeon;

public record DungeonObjectiveBoundsV1(int minimumX, int minimumY, int minimumZ, int maximumX, int maximumY, int maximumZ) {
    public boolean contains(int x, int y, int z) {
        return x >= minimumX && x <= maximumX && y >= minimumY && y <= maximumY && z >= minimumZ && z <= maximumZ;
    }
}
