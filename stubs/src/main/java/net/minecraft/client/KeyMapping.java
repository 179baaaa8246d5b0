// Stand-in for Minecraft's KeyMapping (host program, not rebuilt): a named key that is held down or not; the host (or
// a test) presses it with setDown.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final Category category;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, Category category) {
        this.name = name;
        this.type = type;
        this.defaultKey = defaultKey;
        // Not added to any global key list, unlike the game's constructor.
        this.category = category;
    }

    public String getName() { return name; }
    public InputConstants.Type getType() { return type; }
    public int getDefaultKey() { return defaultKey; }
    public Category getCategory() { return category; }
    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }

    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));
    }
}
