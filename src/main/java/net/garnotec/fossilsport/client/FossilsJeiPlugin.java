/*
 * Shows the mod's machine recipes in JEI, with one category per machine kind, and keeps them in
 * step with the client's synchronized recipes. registerRecipes reads the level's recipes into
 * cached Entry objects and records which ones are shown for each kind. When recipes are
 * synchronized again while a runtime exists, the listener hides the old set, adds only entries it
 * has never seen and unhides the current set. The known cache keeps one Entry per recipe id and
 * value, so hiding and unhiding act on the same objects JEI already holds; it and shown are
 * cleared when the runtime goes away. Categories lay out either a fuel machine with a single
 * output slot or a grid of up to 15 weighted output slots with percentage labels.
 */
package net.garnotec.fossilsport.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.handlers.IGuiClickableArea;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.garnotec.fossilsport.FossilsMachineRecipe;
import net.garnotec.fossilsport.FossilsMachines;
import net.garnotec.fossilsport.FossilsRegistry;
import net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

@JeiPlugin
public final class FossilsJeiPlugin implements IModPlugin {
   /**
    * One JEI recipe type per machine kind, in the "fossil" namespace with the kind's id as path;
    * categories, catalysts, click areas and recipe registration all look types up here.
    */
   private static final Map<FossilsMachines.Kind, IRecipeType<Entry>> TYPES = new EnumMap<>(FossilsMachines.Kind.class);

   static { for (var kind : FossilsMachines.Kind.values()) { TYPES.put(kind, IRecipeType.create("fossil", kind.id, Entry.class)); } }
   /**
    * Entries currently visible for each kind; the next sync hides exactly this list before showing
    * the new set.
    */
   private final Map<FossilsMachines.Kind, List<Entry>> shown = new EnumMap<>(FossilsMachines.Kind.class);
   /**
    * Every Entry handed to JEI during this runtime, keyed by recipe id and value, so an unchanged
    * recipe maps back to the same Entry and is unhidden rather than added twice.
    */
   private final Map<Key, Entry> known = new HashMap<>();
   /**
    * Null until onRuntimeAvailable and again after onRuntimeUnavailable; syncs that arrive while
    * it is null are ignored.
    */
   private IJeiRuntime runtime;

   public FossilsJeiPlugin() {
      // Swap the shown recipes for the newly synchronized ones while JEI is running
      ClientRecipeSynchronizedEvent.EVENT.register((client, recipes) -> { if (runtime != null) {
         var manager = runtime.getRecipeManager();
         for (var kind : FossilsMachines.Kind.values()) {
            // The old list is hidden first and the current one unhidden last, so entries still
            // present end up visible, while recipes that vanished stay hidden rather than being
            // removed.
            manager.hideRecipes(TYPES.get(kind), shown.getOrDefault(kind, List.of()));
            // read fills added only with entries missing from known, so addRecipes receives just
            // the new ones; reused entries are already registered and only need unhiding.
            var added = new ArrayList<Entry>(); var current = read(kind, added);
            manager.addRecipes(TYPES.get(kind), added); manager.unhideRecipes(TYPES.get(kind), current); shown.put(kind, current);
         }
      } });
   }

   /**
    * Maps each synchronized recipe of the kind's type to its cached Entry, creating one and
    * appending it to added only on a cache miss. With no level loaded the list is empty, and a
    * sync then leaves every entry of that kind hidden.
    */
   private List<Entry> read(FossilsMachines.Kind kind, List<Entry> added) { var level = Minecraft.getInstance().level; return level == null ? List.of() : level.recipeAccess().getSynchronizedRecipes().getAllOfType(FossilsMachines.type(kind)).stream().map(holder -> {
      var key = new Key(holder.id().identifier(), holder.value());
      return known.computeIfAbsent(key, newKey -> { var entry = new Entry(newKey.id, newKey.recipe); added.add(entry); return entry; });
   }).toList(); }

   @Override public Identifier getPluginUid() { return FossilsRegistry.id("jei_plugin"); }
   @Override public void onRuntimeAvailable(IJeiRuntime runtime) { this.runtime = runtime; }
   /**
    * Clearing both caches means the next runtime builds fresh entries in registerRecipes instead
    * of reusing objects registered with the old runtime.
    */
   @Override public void onRuntimeUnavailable() { runtime = null; shown.clear(); known.clear(); }
   @Override public void registerCategories(IRecipeCategoryRegistration registration) { for (var kind : FossilsMachines.Kind.values()) registration.addRecipeCategories(new Category(kind, registration.getJeiHelpers().getGuiHelper())); }
   @Override public void registerRecipes(IRecipeRegistration registration) {
      // orElseThrow throws NoSuchElementException during registration if no bio_goo item is
      // registered.
      registration.addIngredientInfo(BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id("bio_goo")).orElseThrow(), Component.translatable("jei.fossil.bio_goo"));
      registration.addIngredientInfo(FossilsRegistry.CULTURE_VAT, Component.translatable("jei.fossil.culture_vat"));
      registration.addIngredientInfo(FossilsRegistry.CATALOGUE_BLOCKS.get("bubble_blower"), Component.literal("Power with redstone. Nearby prehistoric animals gain 15 mood, with the shared toy cooldown of 30\u201360 seconds."));
      // The added list is thrown away because every entry is registered here anyway; the read
      // still fills known, so a later sync reuses these entries.
      for (var kind : FossilsMachines.Kind.values()) { var current = read(kind, new ArrayList<>()); registration.addRecipes(TYPES.get(kind), current); shown.put(kind, current); }
   }
   @Override public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) { for (var kind : FossilsMachines.Kind.values()) registration.addCraftingStation(TYPES.get(kind), machine(kind)); }
   /**
    * Screen-relative rectangles that open this kind's recipes, each placed over the progress
    * graphic FossilsMachineScreen draws for that kind; for example the culture vat area at 78,22,
    * sized 21 by 9, matches its 21-wide, 9-tall arrow. The switch expression has no default, so it
    * must cover every Kind constant.
    */
   @Override public void registerGuiHandlers(IGuiHandlerRegistration registration) { registration.addGuiContainerHandler(FossilsMachineScreen.class, new IGuiContainerHandler<FossilsMachineScreen>() { @Override public Collection<IGuiClickableArea> getGuiClickableAreas(FossilsMachineScreen screen, double x, double y) { var kind = screen.getMenu().kind; var area = switch (kind) { case ANALYZER -> IGuiClickableArea.createBasic(80, 21, 23, 11, TYPES.get(kind)); case CULTURE_VAT -> IGuiClickableArea.createBasic(78, 22, 21, 9, TYPES.get(kind)); case WORKTABLE -> IGuiClickableArea.createBasic(75, 19, 26, 16, TYPES.get(kind)); case SIFTER -> IGuiClickableArea.createBasic(75, 33, 26, 26, TYPES.get(kind)); }; return List.of(area); } }); }

   /**
    * Uses the item whose id equals the kind's id and throws if no such item is registered.
    */
   private static ItemStack machine(FossilsMachines.Kind kind) { return new ItemStack(BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id(kind.id)).orElseThrow()); }
   /**
    * Values strictly between 0 and 0.1 print as "<0.1%"; all others get one decimal with ".0"
    * dropped, so 12.0 gives "12%", 12.5 gives "12.5%" and 0 gives "0%".
    */
   private static String percent(double value) { return value > 0 && value < .1 ? "<0.1%" : String.format(Locale.ROOT, "%.1f", value).replace(".0", "") + "%"; }

   /**
    * Holds one recipe for JEI: total is the weight sum including the empty weight, and groups
    * splits the outcomes into output slots. With 17 outcomes, groups 0 and 1 each hold two (the
    * 1st and 16th heaviest, then the 2nd and 17th) and the other 13 hold one; with no outcomes,
    * groups is empty.
    */
   public static final class Entry { final Identifier id; final FossilsMachineRecipe recipe; final double total; final List<List<FossilsMachineRecipe.Outcome>> groups;
      // Outcomes sorted by weight are spread round-robin over at most 15 output slots
      Entry(Identifier id, FossilsMachineRecipe recipe) { this.id = id; this.recipe = recipe; total = recipe.emptyWeight() + recipe.outcomes().stream().mapToDouble(FossilsMachineRecipe.Outcome::weight).sum(); var sorted = recipe.outcomes().stream().sorted(Comparator.comparingDouble(FossilsMachineRecipe.Outcome::weight).reversed()).toList(); var groups = new ArrayList<List<FossilsMachineRecipe.Outcome>>(); for (int i = 0; i < Math.min(15, sorted.size()); i++) groups.add(new ArrayList<>()); for (int i = 0; i < sorted.size(); i++) groups.get(i % 15).add(sorted.get(i)); this.groups = groups.stream().map(List::copyOf).toList(); }
      /**
       * Sums the weights of every outcome whose stack matches the shown one in item, components
       * and count, then divides by total. Example: weights 3 and 1 with empty weight 4 give a
       * total of 8, so showing the first stack yields 3 / 8 = 37.5%.
       */
      double displayedChance(int group, ItemStack displayed) { return recipe.outcomes().stream().filter(outcome -> outcome.stack().create().getCount() == displayed.getCount() && ItemStack.isSameItemSameComponents(outcome.stack().create(), displayed)).mapToDouble(FossilsMachineRecipe.Outcome::weight).sum() / total * 100; } }
   /**
    * Record equality compares both fields, so a recipe whose value changes under the same id gets
    * a new Entry.
    */
   private record Key(Identifier id, FossilsMachineRecipe recipe) {}

   /**
    * animations uses weak keys so cached animations do not keep entries alive once known has been
    * cleared.
    */
   private static final class Category implements IRecipeCategory<Entry> { private final FossilsMachines.Kind kind; private final IDrawable icon, background; private final IDrawableStatic fuel, progress; private final IGuiHelper helper; private final Map<Entry, IDrawableAnimated[]> animations = new WeakHashMap<>();
      /**
       * Fuel kinds crop a 96×55 window from their machine texture and take the flame and arrow
       * sprites from column 176, one below the other (the worktable flame is 14 tall, the others
       * 12). Other kinds use the 152×106 multi-output panel and have no sprites.
       */
      Category(FossilsMachines.Kind kind, IGuiHelper helper) { this.kind = kind; this.helper = helper; icon = helper.createDrawableItemStack(machine(kind)); if (kind.usesFuel()) { var texture = FossilsRegistry.id("textures/gui/" + (kind == FossilsMachines.Kind.WORKTABLE ? "workbench" : "culture_vat") + ".png"); background = helper.createDrawable(texture, 40, 16, 96, 55); fuel = helper.createDrawable(texture, 176, 0, 14, kind == FossilsMachines.Kind.WORKTABLE ? 14 : 12); progress = helper.createDrawable(texture, 176, kind == FossilsMachines.Kind.WORKTABLE ? 14 : 12, kind == FossilsMachines.Kind.WORKTABLE ? 24 : 21, kind == FossilsMachines.Kind.WORKTABLE ? 14 : 9); } else { background = helper.createDrawable(FossilsRegistry.id("textures/gui/multi_output.png"), 0, 0, 152, 106); fuel = null; progress = null; } }
      @Override public IRecipeType<Entry> getRecipeType() { return TYPES.get(kind); }
      @Override public Component getTitle() { return Component.translatable("emi.category.fossil." + kind.id); }
      @Override public int getWidth() { return kind.usesFuel() ? 96 : 152; }
      /**
       * Both heights exceed their backgrounds (55 and 106) to leave room for the text lines drawn
       * at y 62, or at 108 and 120.
       */
      @Override public int getHeight() { return kind.usesFuel() ? 76 : 132; }
      @Override public IDrawable getIcon() { return icon; }
      @Override public Identifier getIdentifier(Entry entry) { return entry.id; }
      /**
       * Fuel kinds put the input at 5,5; multi-output kinds place it at 68,2 above the grid.
       */
      @Override public void setRecipe(IRecipeLayoutBuilder builder, Entry entry, IFocusGroup focusGroup) { var recipe = entry.recipe; builder.addSlot(RecipeIngredientRole.INPUT, kind.usesFuel() ? 5 : 68, kind.usesFuel() ? 5 : 2).add(recipe.ingredient());
         // Fuel kinds show one fuel slot cycling through every accepted fuel and one output slot
         // cycling through every outcome. Otherwise slot i sits at x = 8 + (i % 5) * 30, y = 22 +
         // (i / 5) * 25, five per row, so slot 7 lands at 68,47; its tooltip adds the chance of
         // whichever stack it is showing.
         if (kind.usesFuel()) { var fuels = builder.addSlot(RecipeIngredientRole.INPUT, 40, 38); recipe.fuels().forEach(fuels::add); var outputs = builder.addSlot(RecipeIngredientRole.OUTPUT, 75, 5); recipe.outcomes().forEach(output -> outputs.add(output.stack())); }
         else for (int i = 0; i < entry.groups.size(); i++) { int group = i; var slot = builder.addSlot(RecipeIngredientRole.OUTPUT, 8 + i % 5 * 30, 22 + i / 5 * 25); entry.groups.get(i).forEach(outcome -> slot.add(outcome.stack())); slot.addRichTooltipCallback((view, tooltip) -> view.getDisplayedItemStack().ifPresent(stack -> tooltip.add(Component.translatable("tooltip.fossil.recipe_chance", percent(entry.displayedChance(group, stack)))))); } }
      /**
       * The two animations are built once per entry and reused so their timers keep running across
       * frames; the flame gets at least one tick so a zero burn duration still yields a valid
       * animation.
       */
      @Override public void draw(Entry entry, IRecipeSlotsView recipeSlotsView, GuiGraphicsExtractor guiGraphics, double mouseX, double mouseY) { background.draw(guiGraphics, 0, 0); var font = Minecraft.getInstance().font; if (kind.usesFuel()) { var moving = animations.computeIfAbsent(entry, value -> new IDrawableAnimated[] { helper.createAnimatedDrawable(fuel, Math.max(1, value.recipe.burnDuration()), IDrawableAnimated.StartDirection.TOP, true), helper.createAnimatedDrawable(progress, value.recipe.duration(), IDrawableAnimated.StartDirection.LEFT, false) }); moving[0].draw(guiGraphics, kind == FossilsMachines.Kind.WORKTABLE ? 41 : 42, kind == FossilsMachines.Kind.WORKTABLE ? 20 : 21); moving[1].draw(guiGraphics, kind == FossilsMachines.Kind.WORKTABLE ? 36 : 38, kind == FossilsMachines.Kind.WORKTABLE ? 4 : 6); }
         else { var slots = recipeSlotsView.getSlotViews(RecipeIngredientRole.OUTPUT); for (int i = 0; i < slots.size(); i++) { var displayed = slots.get(i).getDisplayedItemStack(); if (displayed.isPresent()) guiGraphics.text(font, percent(entry.displayedChance(i, displayed.get())), 3 + i % 5 * 30, 39 + i / 5 * 25, 0xffffffff, true); }
            // Each chance label sits 5 pixels left of and 17 below its slot position, matching the
            // grid in setRecipe; the empty chance is printed only when the empty weight is
            // positive.
            if (entry.recipe.emptyWeight() > 0) guiGraphics.text(font, Component.translatable("tooltip.fossil.recipe_empty", percent(entry.recipe.emptyWeight() / entry.total * 100)), 4, 108, 0xff404040, false); }
         // Duration is stored in ticks and shown in seconds at 20 ticks per second, so 100 gives
         // "5.0".
         guiGraphics.text(font, Component.translatable("tooltip.fossil.recipe_duration", String.format(Locale.ROOT, "%.1f", entry.recipe.duration() / 20.0)), 4, kind.usesFuel() ? 62 : 120, 0xff404040, false); } }
}
