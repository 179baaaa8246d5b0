// Stand-in for Minecraft's StreamEncoder (host program, not rebuilt): only what this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
