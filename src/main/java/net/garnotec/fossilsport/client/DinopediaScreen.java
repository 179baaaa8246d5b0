/*
 * Draws the Dinopedia book for a DinopediaMenu with three tabs: care (a live creature preview plus
 * detail rows), food items, and a biography text loaded from resources. All drawing happens in
 * extractBackground. Until menu.data() is non-null, only a loading line appears. Each tab method
 * recomputes pages from the current data and book size. Afterwards the page is clamped and the
 * arrow buttons are enabled to match. The buttons change tab and page between frames, so their
 * clamps use the page count from the last drawn frame.
 */
package net.garnotec.fossilsport.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import net.garnotec.fossilsport.DinopediaData;
import net.garnotec.fossilsport.DinopediaMenu;
import net.garnotec.fossilsport.FossilsRegistry;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class DinopediaScreen extends AbstractContainerScreen<DinopediaMenu> {
    private static final Identifier BOOK=FossilsRegistry.id("textures/gui/dinopedia.png");
    private static final int INK=0xFF423024,MUTED=0xFF806044;
    private int tab,page,x,y,w,h,pages=1;
    private String bioKey="",bio="";
    private Button previous,next;
    public DinopediaScreen(DinopediaMenu menu, Inventory inventory, Component title) {
        super(menu,inventory,title,390,245);
    }
    @Override protected void init() {
        super.init();
        // The book shrinks to fit screens smaller than 390×245, keeping a 6 px margin on each
        // side, and is centred.
        w=Math.min(390,width-12);h=Math.min(245,height-12);x=(width-w)/2;y=(height-h)/2;
        int bottom=y+h-26;
        addRenderableWidget(Button.builder(Component.literal("Care"),b->select(0)).bounds(x+16,bottom,44,18).build());
        addRenderableWidget(Button.builder(Component.literal("Food"),b->select(1)).bounds(x+63,bottom,44,18).build());
        addRenderableWidget(Button.builder(Component.literal("Biography"),b->select(2)).bounds(x+110,bottom,64,18).build());
        previous=addRenderableWidget(Button.builder(Component.literal("<"),b->page=Math.max(0,page-1)).bounds(x+w-124,bottom,22,18).build());
        next=addRenderableWidget(Button.builder(Component.literal(">"),b->page=Math.min(pages-1,page+1)).bounds(x+w-99,bottom,22,18).build());
        addRenderableWidget(Button.builder(Component.literal("Close"),b->onClose()).bounds(x+w-70,bottom,54,18).build());
    }
    /**
     * Clamps the tab to 0–2 and returns to the first page.
     */
    public void select(int selected){tab=Math.max(0,Math.min(2,selected));page=0;}
    public void nextPage(){page=Math.min(pages-1,page+1);}
    public int currentTab(){return tab;}
    public int pageCount(){return pages;}
    /**
     * Empty overrides suppress the container's default labels, slots and tooltips. The food tab
     * sets its own tooltip.
     */
    @Override protected void extractLabels(GuiGraphicsExtractor g,int mouseX,int mouseY){}
    @Override protected void extractSlots(GuiGraphicsExtractor g,int mouseX,int mouseY){}
    @Override protected void extractTooltip(GuiGraphicsExtractor g,int mouseX,int mouseY){}
    @Override public void extractBackground(GuiGraphicsExtractor g,int mouseX,int mouseY,float partialTick) {
        extractTransparentBackground(g);
        g.blit(RenderPipelines.GUI_TEXTURED,BOOK,x,y,0,0,w,h,512,320,512,512);
        DinopediaData data=menu.data();
        if(data==null) {
            g.text(font,"Loading Dinopedia…",x+24,y+30,INK,false);
            return;
        }
        // A namespaced id such as "a:b" becomes "entity.a.b". A bare id gets the "entity.fossil."
        // prefix. Eggs get " Egg" appended.
        String name=Component.translatable("entity."+(data.species().contains(":")?data.species().replace(':','.'):"fossil."+data.species())).getString()
                +(data.kind().equals("egg")?" Egg":"");
        g.text(font,font.plainSubstrByWidth(name,w-44),x+22,y+13,INK,false);
        // Reset here so each tab only raises pages when it has more than one.
        pages=1;
        if(tab==0) care(g,data,mouseX,mouseY);
        else if(tab==1) foods(g,data,mouseX,mouseY);
        else biography(g,data);
        // The clamp runs after the tab method because the page count may have shrunk since the
        // last click.
        page=Math.max(0,Math.min(page,pages-1));
        previous.active=page>0;next.active=page+1<pages;
        if(tab!=0||pages>1) g.text(font,(page+1)+" / "+pages,x+w-122,y+h-39,MUTED,false);
    }
    private void care(GuiGraphicsExtractor g,DinopediaData data,int mouseX,int mouseY) {
        int half=w/2;
        int wrap=half-38;
        // Shown only when the entity under that id is alive and still has the recorded UUID, so a
        // different entity reusing the id is not previewed.
        if(minecraft.level.getEntity(data.entityId()) instanceof LivingEntity living && living.getUUID().toString().equals(data.uuid())
                && living.isAlive()) {
            int previewRight=x+half-14;
            int previewBottom=y+Math.min(100,h-128);
            InventoryScreen.extractEntityInInventoryFollowsMouse(g,x+20,y+29,previewRight,previewBottom,DinopediaPreview.scale(living,previewRight-x-20,previewBottom-y-29),.0625F,mouseX,mouseY,living);
        }
        // Eggs show 2 detail rows in the left column and other kinds show 6. The remaining rows
        // flow into right-column sheets.
        int detailCount=data.kind().equals("egg")?2:6;
        rows(g,data.rows().subList(0,Math.min(detailCount,data.rows().size())),x+22,y+Math.min(108,h-120),wrap);
        List<List<DinopediaData.Row>> sheets=new ArrayList<>();
        List<DinopediaData.Row> sheet=new ArrayList<>();
        int lines=0;
        for(DinopediaData.Row row:data.rows().subList(Math.min(detailCount,data.rows().size()),data.rows().size())) {
            // Row height is the wrapped line count × 10 plus a 2 px gap, matching what rows()
            // draws.
            int rowLines=font.split(Component.literal(row.label()+": "+row.value()),wrap).size()*10+2;
            // A sheet is closed only if it is non-empty, so a row taller than the limit still gets
            // a sheet of its own.
            if(lines+rowLines>h-80&&!sheet.isEmpty()) {
                sheets.add(sheet);sheet=new ArrayList<>();lines=0;
            }
            sheet.add(row);lines+=rowLines;
        }
        // The last sheet is always added, even if empty, so pages is at least 1 and get(page)
        // stays in range.
        sheets.add(sheet);pages=sheets.size();page=Math.min(page,pages-1);
        rows(g,sheets.get(page),x+half+18,y+33,wrap);
    }
    private void rows(GuiGraphicsExtractor g,List<DinopediaData.Row> rows,int left,int top,int wrap) {
        for(DinopediaData.Row row:rows) {
            for(FormattedCharSequence line:font.split(Component.literal(row.label()+": "+row.value()),wrap)) {
                g.text(font,line,left,top,INK,false);top+=10;
            }top+=2;
        }
    }
    private void foods(GuiGraphicsExtractor g,DinopediaData data,int mouseX,int mouseY) {
        if(data.foods().isEmpty()) {
            rows(g,List.of(new DinopediaData.Row("Food",data.kind().equals("egg")
                    ?"Eggs do not eat. Feed the creature after it hatches."
                    :"This species does not accept food items.")),x+24,y+45,w/2-44);
            return;
        }
        // Ceiling division. With h = 245 there are 165 / 22 = 7 rows, so 14 foods per page, and 20
        // foods give (20 + 13) / 14 = 2 pages.
        int rows=Math.max(1,(h-80)/22),columns=2;pages=(data.foods().size()+rows*columns-1)/(rows*columns);
        for(int index=0;index<rows*columns&&page*rows*columns+index<data.foods().size();index++) {
            DinopediaData.Food food=data.foods().get(page*rows*columns+index);
            ItemStack item=new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(food.id())));
            // index / rows picks the column and index % rows the row. With 7 rows, index 9 lands
            // in column 1, row 2.
            int left=x+22+index/rows*(w/2),top=y+35+index%rows*22;
            g.item(item,left,top);
            g.text(font,font.plainSubstrByWidth(item.getHoverName().getString(),w/2-64),left+21,top,INK,false);
            g.text(font,food.points()>0?"+"+food.points()+" hunger":"Accepted food",left+21,top+10,MUTED,false);
            if(mouseX>=left&&mouseY>=top&&mouseX<left+w/2-36&&mouseY<top+20)
                g.setTooltipForNextFrame(font,item.getHoverName(),mouseX,mouseY);
        }
    }
    private void biography(GuiGraphicsExtractor g,DinopediaData data) {
        String language=minecraft.options.languageCode;
        // The text is reloaded only when the language or the species changes.
        String key=language+":"+data.species();
        if(!key.equals(bioKey)) {
            bioKey=key;
            bio="No biography is available.";
            // Tries the selected language first, then en_us. The set drops the duplicate when the
            // language is already en_us.
            LinkedHashSet<String> languages=new LinkedHashSet<>(List.of(language,"en_us"));
            // Hosts skip the lookup and keep the fallback text.
            if(data.kind().equals("host")) languages.clear();
            for(String candidate:languages) {
                Optional<Resource> resource=minecraft.getResourceManager().getResource(FossilsRegistry.id("dinopedia/"+candidate+"/"+data.species()+".txt"));
                if(resource.isPresent()) {
                    try(BufferedReader reader=resource.get().openAsReader()){
                        // File lines are joined with spaces and rewrapped to the column width
                        // below. An IOException moves on to the next language.
                        bio=reader.lines().collect(Collectors.joining(" "));
                        break;
                    }catch(IOException ignored) {}
                }
            }
        }
        List<FormattedCharSequence> lines=font.split(Component.literal(bio),w/2-42);
        int rows=Math.max(1,(h-80)/10),columns=2;
        // Ceiling division over two columns, with a minimum of one page for empty text.
        pages=Math.max(1,(lines.size()+rows*columns-1)/(rows*columns));
        for(int index=0;index<rows*columns&&page*rows*columns+index<lines.size();index++)
            g.text(font,lines.get(page*rows*columns+index),x+22+index/rows*(w/2),y+34+index%rows*10,INK,false);
    }
}
