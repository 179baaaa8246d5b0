// Stand-in for Minecraft's UnbakedCuboidGeometry (host program's model loader, not rebuilt): a model's elements.
package net.minecraft.client.resources.model.cuboid;

import java.util.List;

public record UnbakedCuboidGeometry(List<CuboidModelElement> elements) {}
