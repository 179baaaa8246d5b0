// Stand-in for Minecraft's Control (host program, not rebuilt): a part of a mob's movement control.
package net.minecraft.world.entity.ai.control;

public interface Control {
    default float rotateTowards(float from, float to, float maxStep) {
        float delta = net.minecraft.util.Mth.wrapDegrees(to - from);
        return from + Math.max(-maxStep, Math.min(maxStep, delta));
    }
}
