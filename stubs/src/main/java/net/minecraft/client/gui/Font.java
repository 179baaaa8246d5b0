// Stand-in for Minecraft's Font (host program, not rebuilt): a plain font where every character is 6 pixels wide,
// so text widths, truncation and word wrapping give stable results.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    /** The longest start of the text that fits the width. */
    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }

    /** Wraps at spaces to lines no wider than the width; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int width) {
        int perLine = Math.max(1, width / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splits only at spaces and drops styles; the game also breaks at newlines and keeps each
        // run's style.
        for (String word : text.getString().split(" ", -1)) {
            while (word.length() > perLine) {
                if (!line.isEmpty()) { lines.add(FormattedCharSequence.forward(line.toString())); line.setLength(0); }
                lines.add(FormattedCharSequence.forward(word.substring(0, perLine)));
                word = word.substring(perLine);
            }
            if (!line.isEmpty() && line.length() + 1 + word.length() > perLine) {
                lines.add(FormattedCharSequence.forward(line.toString()));
                line.setLength(0);
            } else if (!line.isEmpty()) line.append(' ');
            line.append(word);
        }
        if (!line.isEmpty() || lines.isEmpty()) lines.add(FormattedCharSequence.forward(line.toString()));
        return lines;
    }
}
