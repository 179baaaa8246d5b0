// Stand-in for Minecraft's Component (host program, not rebuilt): text with its siblings, no styling; a translatable
// component shows its key, since no language is loaded.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, key, args);
    }
}
