// Stand-in for Minecraft's StringRepresentable (host program, not rebuilt): only what this project calls.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
