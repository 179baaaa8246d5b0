// Stand-in for JEI's IDrawableAnimated (outside mod, not rebuilt): a drawable revealed over time.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
    enum StartDirection { TOP, LEFT }
}
