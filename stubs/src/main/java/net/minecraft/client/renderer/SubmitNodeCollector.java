// Stand-in for Minecraft's SubmitNodeCollector (host program's renderer, not rebuilt): collects what is drawn.
package net.minecraft.client.renderer;

public interface SubmitNodeCollector {}
