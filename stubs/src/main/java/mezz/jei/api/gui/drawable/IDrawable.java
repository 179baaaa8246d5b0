// Stand-in for JEI's IDrawable (outside mod, not rebuilt): something of a size that can be drawn; drawing does
// nothing.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface IDrawable {
    int getWidth();
    int getHeight();

    default void draw(GuiGraphicsExtractor graphics, int x, int y) {}
}
