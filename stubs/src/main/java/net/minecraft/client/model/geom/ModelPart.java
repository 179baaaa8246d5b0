// Stand-in for Minecraft's ModelPart (host program's renderer, not rebuilt): a posed part of a model with its cubes
// and named children. Cubes keep their box-UV faces (corner positions in pixels, texture coordinates scaled to the
// texture size); visiting walks the tree through a pose stack. Nothing is drawn.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;

import net.minecraft.core.Direction;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ModelPart {
    public float x, y, z;
    public float xRot, yRot, zRot;
    public float xScale = 1.0F, yScale = 1.0F, zScale = 1.0F;
    public boolean visible = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        loadPose(pose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x(); y = pose.y(); z = pose.z();
        xRot = pose.xRot(); yRot = pose.yRot(); zRot = pose.zRot();
        xScale = pose.xScale(); yScale = pose.yScale(); zScale = pose.zScale();
    }

    public void resetPose() { loadPose(initialPose); }

    /** This part and every part below it, depth first. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> parts = new ArrayList<>();
        parts.add(this);
        children.values().forEach(child -> parts.addAll(child.getAllParts()));
        return parts;
    }

    /** Offset in pixels, rotation Z then Y then X, then scale. */
    public void translateAndRotate(PoseStack poses) {
        poses.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        if (xRot != 0 || yRot != 0 || zRot != 0) poses.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
        if (xScale != 1 || yScale != 1 || zScale != 1) poses.scale(xScale, yScale, zScale);
    }

    /** Calls the visitor for every cube of every visible part, with the pose of its part and its slash path. */
    public void visit(PoseStack poses, Visitor visitor) {
        visit(poses, visitor, "");
    }

    private void visit(PoseStack poses, Visitor visitor, String path) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        poses.pushPose();
        translateAndRotate(poses);
        for (int i = 0; i < cubes.size(); i++) visitor.visit(poses.last(), path, i, cubes.get(i));
        children.forEach((name, child) -> child.visit(poses, visitor, path + "/" + name));
        poses.popPose();
    }

    /** Every cube corner in block units after the pose, as GUI item bounds use them. */
    public void getExtentsForGui(PoseStack poses, Consumer<Vector3fc> output) {
        visit(poses, (pose, path, index, cube) -> {
            for (Polygon polygon : cube.polygons) for (Vertex vertex : polygon.vertices()) {
                output.accept(pose.pose().transformPosition(vertex.worldX(), vertex.worldY(), vertex.worldZ(), new Vector3f()));
            }
        });
    }

    @FunctionalInterface
    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    /** A box with its six faces; u and v index the top left of its box-UV unwrap on the texture. */
    public static final class Cube {
        public final Polygon[] polygons;
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(int u, int v, float x, float y, float z, float width, float height, float depth, float growX, float growY, float growZ, boolean mirror, float textureWidth, float textureHeight) {
            minX = x; minY = y; minZ = z;
            maxX = x + width; maxY = y + height; maxZ = z + depth;
            float x0 = x - growX, y0 = y - growY, z0 = z - growZ, x1 = maxX + growX, y1 = maxY + growY, z1 = maxZ + growZ;
            if (mirror) { float swap = x0; x0 = x1; x1 = swap; }
            // Corners: a..d at y0, e..h at y1, each running x0z0, x1z0, x1z1, x0z1.
            float[][] c = {{x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1}, {x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1}};
            float w = (float) Math.floor(width), h = (float) Math.floor(height), d = (float) Math.floor(depth);
            // Box-UV unwrap: the top and bottom in the first row, then the four sides in the row below.
            polygons = new Polygon[] {
                face(c, new int[] {2, 3, 0, 1}, u + d + w, v, u + d + w + w, v + d, Direction.DOWN, mirror, textureWidth, textureHeight),
                face(c, new int[] {5, 4, 7, 6}, u + d, v + d, u + d + w, v, Direction.UP, mirror, textureWidth, textureHeight),
                face(c, new int[] {0, 3, 7, 4}, u, v + d, u + d, v + d + h, Direction.WEST, mirror, textureWidth, textureHeight),
                face(c, new int[] {1, 0, 4, 5}, u + d, v + d, u + d + w, v + d + h, Direction.NORTH, mirror, textureWidth, textureHeight),
                face(c, new int[] {2, 1, 5, 6}, u + d + w, v + d, u + d + w + d, v + d + h, Direction.EAST, mirror, textureWidth, textureHeight),
                face(c, new int[] {3, 2, 6, 7}, u + d + w + d, v + d, u + d + w + d + w, v + d + h, Direction.SOUTH, mirror, textureWidth, textureHeight)
            };
        }

        private static Polygon face(float[][] corners, int[] order, float u0, float v0, float u1, float v1, Direction direction, boolean mirror, float textureWidth, float textureHeight) {
            // Bottom corners of the face take v1, top corners v0; the first two corners take u1 then u0.
            float[][] uv = {{u1, v1}, {u0, v1}, {u0, v0}, {u1, v0}};
            Vertex[] vertices = new Vertex[4];
            for (int i = 0; i < 4; i++) {
                float[] p = corners[order[i]];
                vertices[i] = new Vertex(p[0], p[1], p[2], uv[i][0] / textureWidth, uv[i][1] / textureHeight);
            }
            Vector3f normal = new Vector3f(direction.getStepX(), direction.getStepY(), direction.getStepZ());
            if (mirror) normal.x = -normal.x;
            return new Polygon(vertices, normal);
        }
    }

    public record Polygon(Vertex[] vertices, Vector3fc normal) {}

    /** A corner in model pixels with its texture coordinates; world coordinates are in blocks. */
    public record Vertex(float x, float y, float z, float u, float v) {
        public float worldX() { return x / 16.0F; }
        public float worldY() { return y / 16.0F; }
        public float worldZ() { return z / 16.0F; }
    }
}
