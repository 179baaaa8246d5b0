// Stand-in for REI's Renderer (outside mod, not rebuilt): something REI can draw; drawing is not rebuilt.
package me.shedaniel.rei.api.client.gui;

public interface Renderer {}
