// Stand-in for Minecraft's ModelFeatureRenderer (host program's renderer, not rebuilt): only what this project calls.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {}

    public record CrumblingOverlay(int progress) {}
}
