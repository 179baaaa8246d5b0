// Stand-in for JEI's ITooltipBuilder (outside mod, not rebuilt): the lines of a slot's tooltip.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public final class ITooltipBuilder {
    private final List<Component> lines = new ArrayList<>();

    public void add(Component line) { lines.add(line); }

    public List<Component> lines() { return List.copyOf(lines); }
}
