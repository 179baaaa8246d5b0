// Stand-in for Minecraft's SubmitNodeStorage (host program's renderer, not rebuilt): keeps each submission in the
// order given, with the pose it was submitted at; custom geometry is run at once into kept vertices. Nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.joml.Matrix4f;

public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Submission> submissions;
    private final int order;

    public SubmitNodeStorage() {
        this(new ArrayList<>(), 0);
    }

    private SubmitNodeStorage(List<Submission> submissions, int order) {
        this.submissions = submissions;
        this.order = order;
    }

    @Override public SubmitNodeCollector order(int order) { return new SubmitNodeStorage(submissions, order); }

    @Override
    public void submitModelPart(ModelPart part, PoseStack poses, RenderType renderType, int light, int overlay, TextureAtlasSprite sprite, int color, int outlineColor) {
        // Overlay, sprite and outline color are not kept, so they cannot be read back from a
        // submission, unlike the game's storage, which holds them for drawing.
        submissions.add(new Submission(order, part, null, renderType, new Matrix4f(poses.last().pose()), light, color, List.of()));
    }

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poses, RenderType renderType, int light, int overlay, int color, TextureAtlasSprite sprite, int outlineColor) {
        // The state is dropped too, so the model is never posed from it, which the game's storage
        // does before drawing.
        submissions.add(new Submission(order, model.root(), model, renderType, new Matrix4f(poses.last().pose()), light, color, List.of()));
    }

    @Override
    public void submitCustomGeometry(PoseStack poses, RenderType renderType, CustomGeometryRenderer renderer) {
        List<Vertex> vertices = new ArrayList<>();
        renderer.render(poses.last(), new VertexConsumer() {
            private Vertex last() { return vertices.getLast(); }
            @Override public VertexConsumer addVertex(float x, float y, float z) { vertices.add(new Vertex(x, y, z)); return this; }
            @Override public VertexConsumer setColor(int r, int g, int b, int a) { last().color = a << 24 | r << 16 | g << 8 | b; return this; }
            @Override public VertexConsumer setUv(float u, float v) { last().u = u; last().v = v; return this; }
            // Overlay and normals are discarded here, unlike a real vertex buffer.
            @Override public VertexConsumer setOverlay(int overlay) { return this; }
            @Override public VertexConsumer setLight(int light) { last().light = light; return this; }
            @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
        });
        submissions.add(new Submission(order, null, null, renderType, new Matrix4f(poses.last().pose()), 0, -1, List.copyOf(vertices)));
    }

    /** Everything submitted, in the order given. */
    public List<Submission> submissions() { return submissions; }

    /** One submission: a model (and its root part), a lone part, or custom vertices. */
    public record Submission(int order, ModelPart part, Model<?> model, RenderType renderType, Matrix4f pose, int light, int color, List<Vertex> vertices) {}

    /** A vertex of custom geometry, with its position after the pose. */
    public static final class Vertex {
        public final float x, y, z;
        public float u, v;
        public int color = -1, light;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
