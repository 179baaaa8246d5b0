// Stand-in for Minecraft's SwingAnimation component (host program, not rebuilt): how an item is swung.
package net.minecraft.world.item.component;

public record SwingAnimation(Type type, int duration) {
    public static final SwingAnimation DEFAULT = new SwingAnimation(Type.WHACK, 6);

    public enum Type {
        NONE,
        WHACK,
        STAB
    }
}
