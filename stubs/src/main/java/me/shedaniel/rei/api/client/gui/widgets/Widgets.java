// Stand-in for REI's Widgets (outside mod, not rebuilt): makes the widgets of a recipe display, which keep where
// they are and what they show.
package me.shedaniel.rei.api.client.gui.widgets;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.math.Point;
import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.common.entry.EntryStack;

import net.minecraft.network.chat.Component;

public final class Widgets {
    private Widgets() {}

    public static Widget createRecipeBase(Rectangle bounds) { return new Base(bounds); }
    public static Slot createSlot(Point point) { return new Slot(point); }
    public static Label createLabel(Point point, Component text) { return new Label(point, text); }

    /**
     * Keeps only its bounds, while REI's recipe base is a panel widget that draws the display's
     * background; nothing here draws.
     */
    public static final class Base extends Widget {
        public final Rectangle bounds;

        Base(Rectangle bounds) { this.bounds = bounds; }
    }

    public static final class Slot extends Widget {
        public final Point point;
        private final List<EntryStack<?>> entries = new ArrayList<>();
        private boolean input, output;

        Slot(Point point) { this.point = point; }

        public Slot entries(List<? extends EntryStack<?>> stacks) { entries.addAll(stacks); return this; }
        public Slot markInput() { input = true; output = false; return this; }
        public Slot markOutput() { output = true; input = false; return this; }
        public List<EntryStack<?>> getEntries() { return List.copyOf(entries); }
        public boolean isInput() { return input; }
        public boolean isOutput() { return output; }
    }

    public static final class Label extends Widget {
        public final Point point;
        public final Component text;
        private boolean leftAligned;

        Label(Point point, Component text) {
            this.point = point;
            this.text = text;
        }

        public Label leftAligned() { leftAligned = true; return this; }
        public boolean isLeftAligned() { return leftAligned; }
    }
}
