/*
 * Draws a machine's container screen from a 256×256 texture chosen per kind and adds hover text.
 * The background pass paints the 176×166 panel, then an energy gauge for powered menus and the
 * kind's progress arrow or fuel flame, each sized from menu values. The tooltip pass runs the
 * default tooltips first, then shows one of these in priority order: the energy readout, a
 * cultivation failure notice, or a hint naming what an empty machine slot accepts.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FossilsMachineMenu;
import net.garnotec.fossilsport.FossilsMachines;
import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class FossilsMachineScreen extends AbstractContainerScreen<FossilsMachineMenu> {
   private final Identifier texture;

   public FossilsMachineScreen(FossilsMachineMenu menu, Inventory inventory, Component title) {
      super(menu, inventory, title, 176, 166);
      // Worktable art lives in workbench.png; every other kind uses its own id as the file name.
      texture = FossilsRegistry.id("textures/gui/" + (menu.kind == FossilsMachines.Kind.WORKTABLE ? "workbench" : menu.kind.id) + ".png");
   }

   @Override
   public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      // Centres the panel on screen; extractTooltip recomputes the same origin for its hit tests.
      int left = (width - imageWidth) / 2, top = (height - imageHeight) / 2;
      extractTransparentBackground(graphics);
      graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left, top, 0, 0, imageWidth, imageHeight, 256, 256);
      if (menu.requiresEnergy()) {
         int x = menu.kind == FossilsMachines.Kind.ANALYZER ? 81 : 114;
         int y = menu.kind == FossilsMachines.Kind.ANALYZER ? 35 : 44;
         // Gauge height out of 35 pixels. Multiplying as long prevents int overflow before the
         // division, and a zero maximum shows an empty gauge. Example: 50 of 100 gives 17.
         int filled = menu.maxEnergy() > 0 ? Math.clamp(menu.storedEnergy() * 35L / menu.maxEnergy(), 0, 35) : 0;
         graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + x, top + y, 0, 166, 20, 35, 256, 256);
         // Draws the full gauge, then covers its top 35 - filled rows with the empty sprite from u
         // 20, so the fill appears to rise from the bottom; with 17 filled, 18 rows are covered.
         if (filled < 35) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + x, top + y, 20, 166, 20, 35 - filled, 256, 256);
      }
      if (menu.kind == FossilsMachines.Kind.CULTURE_VAT) {
         int progress = menu.progress(21), fuel = menu.fuel(12);
         if (progress > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + 78, top + 22, 176, 12, progress, 9, 256, 256);
         // Drawn from the bottom up: moving both screen y and texture v up by fuel keeps the
         // flame's base fixed at y 49.
         if (fuel > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + 82, top + 49 - fuel, 176, 12 - fuel, 14, fuel, 256, 256);
      } else if (menu.kind == FossilsMachines.Kind.SIFTER) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + 75, top + 33, 176, 0, 31, menu.progress(26) + 1, 256, 256);
      else if (menu.kind == FossilsMachines.Kind.WORKTABLE) { int fuel = menu.fuel(14), progress = menu.progress(24); if (fuel > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + 82, top + 50 - fuel, 177, 14 - fuel, 14, fuel, 256, 256); if (progress > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + 76, top + 20, 176, 14, progress, 14, 256, 256); }
      else { int progress = menu.progress(22); if (progress > 0) graphics.blit(RenderPipelines.GUI_TEXTURED, texture, left + 80, top + 22, 177, 18, progress, 9, 256, 256); }
   }

   @Override protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
      super.extractTooltip(graphics, mouseX, mouseY);
      int left = (width - imageWidth) / 2, top = (height - imageHeight) / 2;
      if (menu.requiresEnergy()) {
         int x = menu.kind == FossilsMachines.Kind.ANALYZER ? 81 : 114;
         int y = menu.kind == FossilsMachines.Kind.ANALYZER ? 35 : 44;
         // The strict bounds fall inside the 20×35 gauge drawn in extractBackground; returning
         // here keeps the hints below from replacing the energy readout.
         if (mouseX > left + x && mouseX < left + x + 20 && mouseY > top + y && mouseY < top + y + 35) {
            graphics.setTooltipForNextFrame(font, Component.literal(menu.storedEnergy() + " / " + menu.maxEnergy() + " E"), mouseX, mouseY);
            return;
         }
      }
      // The failure notice covers the culture vat arrow area and is checked for any kind whose
      // menu reports a pending failure.
      if (menu.failurePending() && mouseX > left + 78 && mouseX < left + 100 && mouseY > top + 22 && mouseY < top + 32) graphics.setTooltipForNextFrame(font, Component.literal("Cultivation failed; waiting to release the contents safely"), mouseX, mouseY);
      else if (hoveredSlot != null && !hoveredSlot.hasItem() && hoveredSlot.index < menu.kind.slots) {
         // Hints appear only over empty slots whose index is below the kind's slot count; indices
         // from outputStart upward are outputs. The switch expression has no default, so it must
         // cover every Kind constant.
         var hint = hoveredSlot.index >= menu.kind.outputStart ? "Processed output" : switch (menu.kind) {
            case ANALYZER -> "Fossil or analyzable material";
            case CULTURE_VAT -> hoveredSlot.index == 1 ? "Culture fuel: bio goo" : "DNA or a fossilized seed to cultivate";
            case SIFTER -> "Gravel, sand, dirt or another siftable material";
            case WORKTABLE -> hoveredSlot.index == 1 ? "Material required by the restoration recipe" : "Object to restore or repair";
         };
         graphics.setTooltipForNextFrame(font, Component.literal(hint), mouseX, mouseY);
      }
   }
}
