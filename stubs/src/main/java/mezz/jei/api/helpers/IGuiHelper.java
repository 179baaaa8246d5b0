// Stand-in for JEI's IGuiHelper (outside mod, not rebuilt): makes drawables, which keep what they show and their
// size; drawing does nothing.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class IGuiHelper {
    public IDrawable createDrawableItemStack(ItemStack stack) { return new ItemDrawable(stack.copy()); }

    public IDrawableStatic createDrawable(Identifier texture, int u, int v, int width, int height) {
        return new TextureDrawable(texture, u, v, width, height);
    }

    public IDrawableAnimated createAnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted) {
        return new AnimatedDrawable(drawable, ticksPerCycle, startDirection, inverted);
    }

    /**
     * This and the two records below only hold their arguments and inherit an empty draw, so
     * nothing renders or animates, unlike JEI's drawables.
     */
    public record ItemDrawable(ItemStack stack) implements IDrawable {
        @Override public int getWidth() { return 16; }
        @Override public int getHeight() { return 16; }
    }

    public record TextureDrawable(Identifier texture, int u, int v, int getWidth, int getHeight) implements IDrawableStatic {}

    public record AnimatedDrawable(IDrawableStatic drawable, int ticksPerCycle, IDrawableAnimated.StartDirection startDirection, boolean inverted) implements IDrawableAnimated {
        @Override public int getWidth() { return drawable.getWidth(); }
        @Override public int getHeight() { return drawable.getHeight(); }
    }
}
