// Stand-in for Minecraft's CuboidModelElement (host program's model loader, not rebuilt): one box of a model.
package net.minecraft.client.resources.model.cuboid;

import java.util.Map;

import net.minecraft.core.Direction;

import org.joml.Vector3fc;

public record CuboidModelElement(Vector3fc from, Vector3fc to, Map<Direction, CuboidFace> faces, CuboidRotation rotation, Boolean shade, int lightEmission) {}
