/*
 * Registers a client armour renderer for each clothing item in VineryClothing.ITEMS. Each renderer
 * draws the worn model with a texture whose path is built from the item's name.
 */
package net.garnotec.vineryport;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.ArmorRenderer;
import net.minecraft.resources.Identifier;

/**
 * Draws the winemaker clothing with Vinery's own textures instead of the leather armour look its
 * material would give. Each piece has one texture over the whole body model, transparent outside
 * the part it covers.
 */
@Environment(EnvType.CLIENT)
public final class VineryClothingClient {
    /**
     * Holds no state. Only initialize() is used.
     */
    private VineryClothingClient() {}

    public static void initialize() {
        for (String name : VineryClothing.ITEMS) {
            // The texture name matches the item name, so every item listed needs a matching png in
            // this folder.
            Identifier texture = VineryRegistry.id("textures/models/armor/" + name + ".png");
            // The texture is captured once per item, so each renderer always draws its own piece
            // whatever the slot.
            ArmorRenderer.register((poseStack, collector, stack, state, slot, light, model) ->
                    ArmorRenderer.renderPart(poseStack, collector, light, stack, model, state, texture),
                    VineryRegistry.catalogItem(name));
        }
    }
}
