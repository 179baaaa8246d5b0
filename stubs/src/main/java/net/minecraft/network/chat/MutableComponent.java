// Stand-in for Minecraft's MutableComponent (host program, not rebuilt): text or a translation key, with arguments
// and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class MutableComponent implements Component {
    private final String text;
    private final String translationKey;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final java.util.Set<net.minecraft.ChatFormatting> formats = java.util.EnumSet.noneOf(net.minecraft.ChatFormatting.class);

    MutableComponent(String text, String translationKey, Object[] args) {
        this.text = text;
        this.translationKey = translationKey;
        this.args = args;
    }

    /** The translation key, or null for literal text. */
    public String getTranslationKey() { return translationKey; }
    public Object[] getArgs() { return args; }
    public List<Component> getSiblings() { return siblings; }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** Adds colours and styles; they are kept and given back by getFormats. */
    public MutableComponent withStyle(net.minecraft.ChatFormatting... formats) {
        this.formats.addAll(Arrays.asList(formats));
        return this;
    }

    public java.util.Set<net.minecraft.ChatFormatting> getFormats() { return formats; }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    @Override
    public String getString() {
        // The arguments are never put into the text here, while Minecraft fills a translatable's
        // argument slots in the translated string.
        StringBuilder result = new StringBuilder(text);
        siblings.forEach(sibling -> result.append(sibling.getString()));
        return result.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MutableComponent component && component.text.equals(text) && Objects.equals(component.translationKey, translationKey)
            && Arrays.equals(component.args, args) && component.siblings.equals(siblings) && component.formats.equals(formats);
    }

    @Override
    public int hashCode() { return Objects.hash(text, translationKey, siblings); }

    @Override
    public String toString() { return getString(); }
}
