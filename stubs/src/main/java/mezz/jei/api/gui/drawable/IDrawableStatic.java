// Stand-in for JEI's IDrawableStatic (outside mod, not rebuilt): a drawable that does not move.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {}
