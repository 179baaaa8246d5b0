// Stand-in for Minecraft's TitleScreen (host program's GUI, not rebuilt): draws its panorama, then the screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * No init here, so no buttons, unlike the game's title screen.
 */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.translatable("narrator.screen.title"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractPanorama(graphics, 1.0F);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
