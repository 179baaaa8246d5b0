/*
 * Registers one JEI recipe type, category, catalyst and transfer handler per VineryRecipes.Kind,
 * all tied together by the static TYPES map that the nested Category and Transfer also read.
 * registerRecipes reads each kind's recipes from the client level and records them in shown. The
 * resync listener then hides the recorded list, adds a freshly read one and records that in turn,
 * so shown has to match what JEI currently displays. The listener does nothing until
 * onRuntimeAvailable stores the runtime, and onRuntimeUnavailable resets both. Category lays out a
 * recipe's slots, and Transfer maps the same inputs onto the fermentation barrel or apple press
 * menu so JEI can move items into them.
 */
package net.garnotec.vineryport;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

@JeiPlugin
public final class VineryJeiPlugin implements IModPlugin {
    /**
     * Filled once by the static block below with one type per kind, with the id vinery plus the
     * kind's path; every lookup by kind relies on each kind having an entry.
     */
    private static final Map<VineryRecipes.Kind, IRecipeType<VineryMachineRecipe>> TYPES = new EnumMap<>(VineryRecipes.Kind.class);
    /**
     * The exact list last given to JEI for each kind, kept because hideRecipes must be handed the
     * recipes that were added before.
     */
    private final Map<VineryRecipes.Kind, List<VineryMachineRecipe>> shown = new EnumMap<>(VineryRecipes.Kind.class);
    /**
     * Null before onRuntimeAvailable and after onRuntimeUnavailable; the resync listener checks it
     * before touching the recipe manager.
     */
    private IJeiRuntime runtime;

    static {
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            TYPES.put(kind, IRecipeType.create("vinery", kind.path, VineryMachineRecipe.class));
        }
    }

    public VineryJeiPlugin() {
        // Replace the recipes shown in JEI whenever the server resyncs its recipes
        ClientRecipeSynchronizedEvent.EVENT.register((client, recipes) -> {
            // A resync that arrives before the runtime exists is skipped, and registerRecipes
            // supplies the first lists.
            if (runtime == null) return;
            for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
                // getOrDefault covers a kind with no recorded list, for example after
                // onRuntimeUnavailable cleared shown, and then hides nothing.
                runtime.getRecipeManager().hideRecipes(TYPES.get(kind), shown.getOrDefault(kind, List.of()));
                List<VineryMachineRecipe> current = VineryRecipes.all(client.level, kind);
                runtime.getRecipeManager().addRecipes(TYPES.get(kind), current);
                // Recording the new list lets the next resync hide this list rather than the one
                // from registration.
                shown.put(kind, current);
            }
        });
    }
    public Identifier getPluginUid() { return Identifier.parse("vinery:jei_plugin"); }
    @Override public void onRuntimeAvailable(IJeiRuntime runtime) { this.runtime = runtime; }
    /**
     * Clearing shown stops a later resync from hiding recipes that belonged to a runtime that is
     * gone.
     */
    @Override public void onRuntimeUnavailable() { runtime = null; shown.clear(); }

    @Override public void registerCategories(IRecipeCategoryRegistration registration) {
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            registration.addRecipeCategories(new Category(kind, registration.getJeiHelpers().getGuiHelper()));
        }
    }

    @Override public void registerRecipes(IRecipeRegistration registration) {
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            // Each list is also recorded in shown so the first resync can hide exactly these
            // recipes.
            List<VineryMachineRecipe> recipes = VineryRecipes.all(Minecraft.getInstance().level, kind);
            registration.addRecipes(TYPES.get(kind), recipes);
            shown.put(kind, recipes);
        }
    }

    @Override public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            // WINE uses the fermentation barrel as its catalyst and every other kind uses the
            // apple press; the Category icon makes the same choice.
            registration.addRecipeCatalyst(new ItemStack(VineryRegistry.catalogItem(kind == VineryRecipes.Kind.WINE ? "fermentation_barrel" : "apple_press")), TYPES.get(kind));
        }
    }

    @Override public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        for (VineryRecipes.Kind kind : VineryRecipes.Kind.values()) {
            // The last argument is the menu index of the first player inventory slot: 6 in the
            // barrel menu and 4 in the press menu.
            if (kind == VineryRecipes.Kind.WINE) registration.addRecipeTransferHandler(new Transfer<>(FermentationBarrelMenu.class, VineryRegistry.FERMENTATION_BARREL_MENU, kind, 6));
            else registration.addRecipeTransferHandler(new Transfer<>(ApplePressMenu.class, VineryRegistry.APPLE_PRESS_MENU, kind, 4));
        }
    }

    /**
     * Draws one kind in a 160 by 65 area, with inputs in a row at y 38 and the output at x 132, y
     * 12.
     */
    private static final class Category implements IRecipeCategory<VineryMachineRecipe> {
        private final VineryRecipes.Kind kind;
        private final IDrawable icon;
        Category(VineryRecipes.Kind kind, IGuiHelper helper) {
            this.kind = kind;
            this.icon = helper.createDrawableItemStack(new ItemStack(VineryRegistry.catalogItem(kind == VineryRecipes.Kind.WINE ? "fermentation_barrel" : "apple_press")));
        }
        public IRecipeType<VineryMachineRecipe> getRecipeType() { return TYPES.get(kind); }
        public Component getTitle() { return Component.translatable("category.vinery." + kind.path); }
        public int getWidth() { return 160; }
        public int getHeight() { return 65; }
        public IDrawable getIcon() { return icon; }
        @Override public void setRecipe(IRecipeLayoutBuilder builder, VineryMachineRecipe recipe, IFocusGroup focuses) {
            // x moves right 20 per input; a wine recipe with two ingredients and a bottle puts the
            // juice at 2, the ingredients at 22 and 42 and the bottle at 62.
            int x = 2;
            if (kind == VineryRecipes.Kind.WINE) {
                // Only wine recipes show their juice, built from the recipe's juice type, as the
                // first input.
                builder.addSlot(RecipeIngredientRole.INPUT, x, 38).setStandardSlotBackground().add(new ItemStack(VineryRecipes.juiceItem(recipe.juiceType())));
                x += 20;
            }
            for (Ingredient ingredient : recipe.ingredients()) {
                builder.addSlot(RecipeIngredientRole.INPUT, x, 38).setStandardSlotBackground().add(ingredient);
                x += 20;
            }
            if (recipe.bottleRequired()) builder.addSlot(RecipeIngredientRole.INPUT, x, 38).setStandardSlotBackground().add(new ItemStack(VineryRegistry.WINE_BOTTLE));
            // Copying the result means nothing done to the shown stack reaches the recipe's own
            // result.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 132, 12).setOutputSlotBackground().add(recipe.result().copy());
        }
        @Override public void draw(VineryMachineRecipe recipe, IRecipeSlotsView slots, GuiGraphicsExtractor graphics, double mouseX, double mouseY) {
            // Only the wine category draws text: the juice amount at x 2, y 4, in opaque dark grey
            // without a shadow.
            if (kind == VineryRecipes.Kind.WINE) graphics.text(Minecraft.getInstance().font, Component.translatable("tooltip.vinery.juice_amount", recipe.juiceAmount()), 2, 4, 0xFF404040, false);
        }
    }

    /**
     * playerStart is the index of the first player slot in the menu, and kind chooses both the
     * recipe type and the slot mapping.
     */
    private record Transfer<C extends AbstractContainerMenu>(Class<C> containerClass, MenuType<C> menuType, VineryRecipes.Kind kind, int playerStart) implements IRecipeTransferInfo<C, VineryMachineRecipe> {
        public Class<? extends C> getContainerClass() { return containerClass; }
        public Optional<MenuType<C>> getMenuType() { return Optional.of(menuType); }
        public IRecipeType<VineryMachineRecipe> getRecipeType() { return TYPES.get(kind); }
        @Override public boolean canHandle(C menu, VineryMachineRecipe recipe) {
            // Menus other than the barrel always accept; the barrel accepts when it holds no fluid
            // or when its juice type equals the recipe's, so a recipe for another juice is refused
            // while it holds fluid.
            return !(menu instanceof FermentationBarrelMenu barrel) || barrel.fluidLevel() == 0 || barrel.juiceType().equals(recipe.juiceType());
        }
        @Override public List<Slot> getRecipeSlots(C menu, VineryMachineRecipe recipe) {
            ArrayList<Slot> slots = new ArrayList<>();
            if (kind == VineryRecipes.Kind.WINE) {
                // Slots are added in the same order as the inputs in setRecipe: juice, then
                // ingredients, then the bottle.
                slots.add(menu.getSlot(FermentationBarrelBlockEntity.JUICE_INPUT));
                // Ingredient i goes to FIRST_INGREDIENT + i, so the barrel's ingredient slots must
                // be consecutive.
                for (int i = 0; i < recipe.ingredients().size(); i++) slots.add(menu.getSlot(FermentationBarrelBlockEntity.FIRST_INGREDIENT + i));
                if (recipe.bottleRequired()) slots.add(menu.getSlot(FermentationBarrelBlockEntity.BOTTLE_INPUT));
            } else {
                // MASH recipes fill the press's MASH_INPUT slot, and any other non-wine kind fills
                // MASH_OUTPUT.
                slots.add(menu.getSlot(kind == VineryRecipes.Kind.MASH ? ApplePressBlockEntity.MASH_INPUT : ApplePressBlockEntity.MASH_OUTPUT));
                if (recipe.bottleRequired()) slots.add(menu.getSlot(ApplePressBlockEntity.BOTTLE_INPUT));
            }
            return slots;
        }
        // The 36 player inventory slots follow the machine slots
        @Override public List<Slot> getInventorySlots(C menu, VineryMachineRecipe recipe) { return List.copyOf(menu.slots.subList(playerStart, playerStart + 36)); }
    }
}
