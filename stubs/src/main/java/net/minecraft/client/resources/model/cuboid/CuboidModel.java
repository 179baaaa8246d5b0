// Stand-in for Minecraft's CuboidModel (host program's model loader, not rebuilt): a block model of elements, with
// its display transforms (as read), texture slots and parent.
package net.minecraft.client.resources.model.cuboid;

import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.Identifier;

public record CuboidModel(UnbakedCuboidGeometry geometry, UnbakedModel.GuiLight guiLight, Boolean ambientOcclusion, JsonObject transforms, Map<String, String> textureSlots, Identifier parent) implements UnbakedModel {}
