// Stand-in for Minecraft's UnbakedModel (host program's model loader, not rebuilt): a block or item model as read
// from its JSON.
package net.minecraft.client.resources.model;

public interface UnbakedModel {
    enum GuiLight { FRONT, SIDE }
}
