// Stand-in for Minecraft's CuboidRotation (host program's model loader, not rebuilt): an element's rotation about
// its origin.
package net.minecraft.client.resources.model.cuboid;

import org.joml.Vector3fc;

public record CuboidRotation(Vector3fc origin, EulerXYZRotation value, boolean rescale) {
    public record EulerXYZRotation(float x, float y, float z) {}
}
