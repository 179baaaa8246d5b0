// Stand-in for Minecraft's Path (host program, not rebuilt): the nodes a mob follows to a target, and how far along
// it is.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    public void advance() { nextNodeIndex++; }
    public boolean notStarted() { return nextNodeIndex <= 0; }
    public boolean isDone() { return nextNodeIndex >= nodes.size(); }
    public Node getEndNode() { return nodes.isEmpty() ? null : nodes.getLast(); }
    public Node getNode(int index) { return nodes.get(index); }
    /**
     * Does nothing in this stub; Minecraft's Path cuts the node list to the given length.
     */
    public void truncateNodes(int length) {}
    /**
     * Does nothing here; Minecraft's Path puts the node at that index.
     */
    public void replaceNode(int index, Node node) {}
    public int getNodeCount() { return nodes.size(); }
    public int getNextNodeIndex() { return nextNodeIndex; }
    public void setNextNodeIndex(int index) { nextNodeIndex = index; }
    public Node getNextNode() { return nodes.get(nextNodeIndex); }
    public Node getPreviousNode() { return nextNodeIndex > 0 ? nodes.get(nextNodeIndex - 1) : null; }
    public BlockPos getNextNodePos() { return getNextNode().asBlockPos(); }
    public BlockPos getNodePos(int index) { return nodes.get(index).asBlockPos(); }
    public BlockPos getTarget() { return target; }
    public boolean canReach() { return reached; }
    public float getDistToTarget() { Node end = getEndNode(); return end == null ? Float.MAX_VALUE : (float) Math.sqrt(end.distanceToSqr(target)); }

    /** Where the entity stands on the node: its middle, at the node's height. */
    public Vec3 getEntityPosAtNode(Entity entity, int index) {
        Node node = nodes.get(index);
        double offset = (int) (entity.getBbWidth() + 1.0F) * 0.5;
        return new Vec3(node.x + offset, node.y, node.z + offset);
    }

    public Vec3 getNextEntityPos(Entity entity) { return getEntityPosAtNode(entity, nextNodeIndex); }

    public boolean sameAs(Path other) { return other != null && other.nodes.equals(nodes); }

    @Override public String toString() { return "Path(length=" + nodes.size() + ")"; }
}
