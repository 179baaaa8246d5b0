// Stand-in for Minecraft's SignText (host program, not rebuilt): the four lines of one side of a sign.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.network.chat.Component;

public final class SignText {
    public static final SignText EMPTY = new SignText(new Component[] {Component.empty(), Component.empty(), Component.empty(), Component.empty()}, false);

    /**
     * Only the four lines are kept here, with no dye color or glowing flag, both of which
     * Minecraft's SignText also holds.
     */
    private final Component[] lines;
    private final boolean mutable;

    private SignText(Component[] lines, boolean mutable) {
        this.lines = lines;
        this.mutable = mutable;
    }

    public SignText asMutable() { return new SignText(lines.clone(), true); }
    public SignText asImmutable() { return new SignText(lines.clone(), false); }
    public Component getMessage(int line) { return lines[line]; }

    /** A text with the line replaced; a mutable text changes in place. */
    public SignText setLine(int line, Component text) {
        SignText target = mutable ? this : new SignText(lines.clone(), false);
        target.lines[line] = text;
        return target;
    }

    @Override public boolean equals(Object other) { return other instanceof SignText text && Arrays.equals(text.lines, lines); }
    @Override public int hashCode() { return Arrays.hashCode(lines); }
}
