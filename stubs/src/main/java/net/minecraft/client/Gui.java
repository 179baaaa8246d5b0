// Stand-in for Minecraft's Gui (host program, not rebuilt): the screen that is open, if any.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    Screen screen;

    public Screen screen() { return screen; }
}
