// Stand-in for Minecraft's NodeEvaluator (host program, not rebuilt): tells a path finder what each block is for the
// mob; the search itself is not rebuilt.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

public abstract class NodeEvaluator {
    protected PathfindingContext currentContext;
    protected Mob mob;
    protected int entityWidth;
    protected int entityHeight;
    protected int entityDepth;
    protected boolean canPassDoors = true;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    public void prepare(BlockGetter level, Mob mob) {
        this.currentContext = new PathfindingContext(level, mob);
        this.mob = mob;
        entityWidth = (int) Math.floor(mob.getBbWidth() + 1.0F);
        entityHeight = (int) Math.floor(mob.getBbHeight() + 1.0F);
        entityDepth = entityWidth;
    }

    public void done() {
        currentContext = null;
        mob = null;
    }

    protected Node getNode(BlockPos pos) { return getNode(pos.getX(), pos.getY(), pos.getZ()); }

    /**
     * Makes a new Node with type and malus filled in; Minecraft's reuses one cached Node per
     * position and sets no type.
     */
    protected Node getNode(int x, int y, int z) {
        Node node = new Node(x, y, z);
        node.type = getPathType(currentContext, x, y, z);
        node.costMalus = node.type.getMalus();
        return node;
    }

    public Node getStart() { return getNode(mob.blockPosition()); }

    /** The type of the block for a mob of this kind. */
    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);

    /**
     * Ignores the mob; in Minecraft each evaluator judges it by the mob's size.
     */
    public PathType getPathTypeOfMob(PathfindingContext context, int x, int y, int z, Mob mob) { return getPathType(context, x, y, z); }

    public void setCanPassDoors(boolean canPassDoors) { this.canPassDoors = canPassDoors; }
    public void setCanOpenDoors(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setCanWalkOverFences(boolean canWalkOverFences) { this.canWalkOverFences = canWalkOverFences; }
    public boolean canPassDoors() { return canPassDoors; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public boolean canFloat() { return canFloat; }
}
