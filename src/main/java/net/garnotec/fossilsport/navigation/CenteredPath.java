/*
 * Converts a path's next node into a world point at the centre of the node's block column and at
 * the level of its floor.
 */
package net.garnotec.fossilsport.navigation;

import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Path helpers for movers that aim at node centres rather than block corners. */
public final class CenteredPath {
    /**
     * The next node's point, centred on its block horizontally and at the block's floor, so a mob
     * standing there sits inside the cell.
     */
    public static Vec3 next(Path path) {
        Node node = path.getNextNode();
        // For example, node (3, 64, -2) becomes (3.5, 64, -1.5).
        return new Vec3(node.x + 0.5D, node.y, node.z + 0.5D);
    }

    private CenteredPath() {}
}
