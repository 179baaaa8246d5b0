// Stand-in for REI's Widget (outside mod, not rebuilt): one element of a recipe display.
package me.shedaniel.rei.api.client.gui.widgets;

public abstract class Widget {}
