// Stand-in for Minecraft's CommonComponents (host program, not rebuilt): texts many screens share.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    private CommonComponents() {}
}
