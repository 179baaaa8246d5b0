// Stand-in for Minecraft's StreamDecoder (host program, not rebuilt): only what this project calls.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
