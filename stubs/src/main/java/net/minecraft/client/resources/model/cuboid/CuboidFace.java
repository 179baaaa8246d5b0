// Stand-in for Minecraft's CuboidFace (host program's model loader, not rebuilt): one face of a model element.
package net.minecraft.client.resources.model.cuboid;

import net.minecraft.core.Direction;

public record CuboidFace(Direction cullForDirection, int tintIndex, String texture, UVs uvs, int rotation) {
    public record UVs(float minU, float minV, float maxU, float maxV) {}
}
