/*
 * Redirects the title screen's panorama call. When the custom main menu setting is on, two
 * scrolling layers are drawn; otherwise the normal panorama is drawn. Each screen instance picks
 * random starting offsets and counts its own rendered frames, so the layers start at a new
 * position whenever the screen is created.
 */
package net.garnotec.fossilsport.mixin;

import java.util.concurrent.ThreadLocalRandom;

import net.garnotec.fossilsport.client.FossilsPresentation;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(TitleScreen.class)
public abstract class FossilsTitleMixin extends Screen {
    /**
     * Random offsets in 0..1026 and 0..2046 set where each layer begins.
     */
    @Unique private final int fossil$front = ThreadLocalRandom.current().nextInt(1_027);
    @Unique private final int fossil$back = ThreadLocalRandom.current().nextInt(2_047);
    @Unique private long fossil$frames;

    protected FossilsTitleMixin(Component title) {
        super(title);
    }

    /** Replaces the panorama with two animated layers when the custom main menu is enabled. */
    @Redirect(method = "extractRenderState", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/TitleScreen;extractPanorama(Lnet/minecraft/client/gui/GuiGraphicsExtractor;F)V"))
    private void fossil$background(TitleScreen screen, GuiGraphicsExtractor graphics, float alpha) {
        if (!FossilsPresentation.customMainMenu()) {
            // The inherited Screen method draws the stock panorama in place of the redirected
            // call.
            super.extractPanorama(graphics, alpha);
            return;
        }
        // Counted once per render call, so the scroll speed follows the frame rate.
        fossil$frames++;
        // The back layer moves half as fast as the front. After 100 frames at alpha 0, the back
        // layer is 51 past its offset and the front layer is 614 past its own.
        FossilsPresentation.layer(graphics, width, height, 0,
                fossil$back + (fossil$frames + alpha) / 2F + 1F);
        FossilsPresentation.layer(graphics, width, height, 1,
                fossil$front + fossil$frames + alpha + 2F + 512F);
    }
}
