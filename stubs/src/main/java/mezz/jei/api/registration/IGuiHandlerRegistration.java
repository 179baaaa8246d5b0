// Stand-in for JEI's IGuiHandlerRegistration (outside mod, not rebuilt): keeps the handler of each screen class.
package mezz.jei.api.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import mezz.jei.api.gui.handlers.IGuiContainerHandler;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

public final class IGuiHandlerRegistration {
    private final Map<Class<?>, IGuiContainerHandler<?>> handlers = new LinkedHashMap<>();

    public <T extends AbstractContainerScreen<?>> void addGuiContainerHandler(Class<? extends T> screenClass, IGuiContainerHandler<T> handler) {
        handlers.put(screenClass, handler);
    }

    @SuppressWarnings("unchecked")
    public <T extends AbstractContainerScreen<?>> IGuiContainerHandler<T> handler(Class<T> screenClass) {
        return (IGuiContainerHandler<T>) handlers.get(screenClass);
    }
}
