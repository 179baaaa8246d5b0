// Stand-in for JEI's IFocusGroup (outside mod, not rebuilt): the ingredients a recipe view is focused on; the
// stand-in has no focus.
package mezz.jei.api.recipe;

public final class IFocusGroup {
    public static final IFocusGroup EMPTY = new IFocusGroup();

    private IFocusGroup() {}

    public boolean isEmpty() { return true; }
}
