// Stand-in for JEI's IJeiHelpers (outside mod, not rebuilt): only what this project calls.
package mezz.jei.api.helpers;

public final class IJeiHelpers {
    private final IGuiHelper guiHelper = new IGuiHelper();

    public IGuiHelper getGuiHelper() { return guiHelper; }
}
