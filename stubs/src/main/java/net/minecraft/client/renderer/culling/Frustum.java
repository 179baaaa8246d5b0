// Stand-in for Minecraft's Frustum (host program's renderer, not rebuilt): only what this project calls.
package net.minecraft.client.renderer.culling;

public class Frustum {}
