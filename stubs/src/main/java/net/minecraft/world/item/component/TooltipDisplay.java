// Stand-in for Minecraft's TooltipDisplay component (host program, not rebuilt): whether an item's tooltip shows.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
