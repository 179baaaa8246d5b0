// Stand-in for Minecraft's CubeDefinition (host program's renderer, not rebuilt): one box of a part before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(int u, int v, float x, float y, float z, float width, float height, float depth, CubeDeformation grow, boolean mirror) {
    public ModelPart.Cube bake(int textureWidth, int textureHeight) {
        return new ModelPart.Cube(u, v, x, y, z, width, height, depth, grow.growX(), grow.growY(), grow.growZ(), mirror, textureWidth, textureHeight);
    }
}
