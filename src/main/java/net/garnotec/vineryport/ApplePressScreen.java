/*
 * Draws the press background centred on screen, with two progress overlays: the mashing bar
 * empties from the top down, and the fermenting bar fills from the bottom up.
 */
package net.garnotec.vineryport;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class ApplePressScreen extends AbstractContainerScreen<ApplePressMenu> {
    private static final Identifier TEXTURE = VineryRegistry.id("textures/gui/apple_press_gui.png");

    public ApplePressScreen(ApplePressMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title, 176, 166);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        extractTransparentBackground(graphics);
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0.0f, 0.0f, imageWidth, imageHeight, 256, 256);
        if (menu.isProcessing(0)) {
            // Skips the top consumed rows of the 38-pixel mashing sprite, both on screen and in
            // the texture. For example, if scaledProgress returns 19, only the bottom 19 rows are
            // drawn.
            int consumed = menu.scaledProgress(0, 38);
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    x + 40, y + 17 + consumed, 176, consumed, 24, 38 - consumed, 256, 256);
        }
        if (menu.isProcessing(1)) {
            // The fermenting sprite is anchored at y+46 on screen and at texture row 75, so a
            // larger filled value draws a taller bar reaching upward.
            int filled = menu.scaledProgress(1, 28);
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE,
                    x + 101, y + 46 - filled, 176, 75 - filled, 10, filled, 256, 256);
        }
    }

}
