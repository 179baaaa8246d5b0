/*
 * Draws the barrel screen from one texture. Empty juice and bottle slots show ghost items, and the
 * screen shows a text readout of the tank, a tank bar tinted by juice type, a rising progress bar
 * and hover hints. All figures come from the menu's accessors for the synced values, so the screen
 * keeps no state of its own.
 */
package net.garnotec.vineryport;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FermentationBarrelScreen extends AbstractContainerScreen<FermentationBarrelMenu> {
    private static final Identifier TEXTURE = VineryRegistry.id("textures/gui/fermentation_barrel_gui.png");
    public FermentationBarrelScreen(FermentationBarrelMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 176, 166); }
    @Override public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Centres the 176 by 166 panel in the window.
        int x = (width - imageWidth) / 2, y = (height - imageHeight) / 2; extractTransparentBackground(graphics);
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 256, 256);
        // The ghost icon shows the stored juice type, falling back to red grape juice when the
        // type resolves to air.
        Item juice = VineryRecipes.juiceItem(menu.juiceType());
        if (juice == Items.AIR) juice = VineryRegistry.RED_GRAPEJUICE;
        VineryMachineScreenHints.ghost(graphics, menu, FermentationBarrelBlockEntity.JUICE_INPUT, new ItemStack(juice), x, y);
        VineryMachineScreenHints.ghost(graphics, menu, FermentationBarrelBlockEntity.BOTTLE_INPUT, new ItemStack(VineryRegistry.WINE_BOTTLE), x, y);
        graphics.text(font, "Juice " + menu.fluidLevel() + "/" + menu.maxFluidLevel(), x + 8, y + 41, 0xFF404040, false);
        // The bar width is clamped to 0 to 20 pixels; a tank at 50 of 100 draws 50*20/100 = 10
        // pixels.
        int fluid = Math.max(0, Math.min(20, menu.fluidLevel() * 20 / menu.maxFluidLevel()));
        // The texture row is picked by juice type, falling back to row 0 for a type that matches
        // none of these.
        int fluidV = menu.juiceType().startsWith("red") ? 29 : menu.juiceType().startsWith("white") ? 33 : menu.juiceType().equals("apple") ? 37 : 0;
        if (fluid > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + 82, y + 44, 176, fluidV, fluid, 4, 256, 256);
        // The bar grows upward from y+49. At progress 14 it starts 14 pixels higher and samples
        // the bottom 14 rows of the 29-pixel sprite, from v = 15.
        int progress = menu.scaledProgress(29); if (progress > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, x + 122, y + 49 - progress, 176, 29 - progress, 11, progress, 256, 256);
    }
    @Override protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Runs after the standard tooltip; the index is the menu slot index, which equals the
        // barrel slot index for 0 to 5.
        super.extractTooltip(graphics, mouseX, mouseY); if (hoveredSlot == null) return; int slot = hoveredSlot.index;
        // The juice slot tooltip appears even when the slot holds an item, and reports the tank's
        // contents and fill.
        if (slot == FermentationBarrelBlockEntity.JUICE_INPUT) graphics.setComponentTooltipForNextFrame(font, List.of(Component.literal("Add bottled juice here; it empties into the tank immediately"), Component.literal("Stored: " + (menu.fluidLevel() == 0 ? "Empty" : new ItemStack(VineryRecipes.juiceItem(menu.juiceType())).getHoverName().getString()) + " (" + menu.fluidLevel() + "/" + menu.maxFluidLevel() + ")"), Component.literal("Returned empty bottles go to the lower-right slot")), mouseX, mouseY);
        else if (!hoveredSlot.hasItem()) {
            // Hints appear only for empty barrel slots; player inventory slots get no hint.
            String hint = slot >= FermentationBarrelBlockEntity.FIRST_INGREDIENT && slot <= FermentationBarrelBlockEntity.LAST_INGREDIENT ? "Wine recipe ingredient, e.g. sugar; whole grapes go in the crushing pot" : slot == FermentationBarrelBlockEntity.BOTTLE_INPUT ? "Empty Vinery wine bottles: filled as the recipe processes" : slot == FermentationBarrelBlockEntity.OUTPUT ? "Output: collect finished wine here" : null;
            if (hint != null) graphics.setTooltipForNextFrame(font, Component.literal(hint), mouseX, mouseY); }
    }
}
