// Stand-in for Minecraft's CameraRenderState (host program's renderer, not rebuilt): the camera of one frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
