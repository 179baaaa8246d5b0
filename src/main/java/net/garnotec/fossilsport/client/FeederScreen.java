/*
 * Draws the feeder GUI. For each of the three stored values, indices 0–2, it shows a vertical
 * gauge and a coloured number, and it adds label tooltips over input slots 0–2 while they are
 * empty.
 */
package net.garnotec.fossilsport.client;

import net.garnotec.fossilsport.FeederMenu;
import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;

public final class FeederScreen extends AbstractContainerScreen<FeederMenu> {
    private static final Identifier TEXTURE=FossilsRegistry.id("textures/gui/feeder.png");
    public FeederScreen(FeederMenu menu,Inventory inventory,Component title){super(menu,inventory,title,176,166);}
    @Override public void extractBackground(GuiGraphicsExtractor g,int mouseX,int mouseY,float partialTick){
        int x=(width-imageWidth)/2,y=(height-imageHeight)/2;extractTransparentBackground(g);
        g.blit(RenderPipelines.GUI_TEXTURED,TEXTURE,x,y,0,0,176,166,256,256);
        int[] colors={0xFFFF285E,0xFF35AC47,0xFF00CFFF};for(int i=0;i<3;i++){
            // The gauge height is scaled so 10000 fills 47 px, capped at 47. For example, 5000
            // gives 23 px.
            int height=Math.min(47,menu.stored(i)*47/10000);
            // Copies the bottom part of the 5 px bar strip at u = 176, so the bar grows upward
            // from y + 55.
            g.blit(RenderPipelines.GUI_TEXTURED,TEXTURE,x+73+42*i,y+55-height,176,47-height,5,height,256,256);
            g.text(font,Integer.toString(menu.stored(i)),x+10,y+20+19*i,colors[i],false);
        }
    }
    @Override protected void extractTooltip(GuiGraphicsExtractor g,int mouseX,int mouseY){
        super.extractTooltip(g,mouseX,mouseY);
        // Labels only empty slots with an index below 3, matching the three-entry array.
        if(hoveredSlot!=null&&!hoveredSlot.hasItem()&&hoveredSlot.index<3)
            g.setTooltipForNextFrame(font,Component.literal(new String[]{"Meat input","Plant input","Fish input"}[hoveredSlot.index]),mouseX,mouseY);
    }
}
