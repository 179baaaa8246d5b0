// Stand-in for REI's EntryStack (outside mod, not rebuilt): one entry REI lists, here an item stack.
package me.shedaniel.rei.api.common.entry;

import me.shedaniel.rei.api.client.gui.Renderer;

public record EntryStack<T>(T getValue) implements Renderer {}
