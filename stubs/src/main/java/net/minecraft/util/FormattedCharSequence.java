// Stand-in for Minecraft's FormattedCharSequence (host program, not rebuilt): one line of text ready to draw; no
// styling.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
