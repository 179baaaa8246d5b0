// Stand-in for JEI's IRecipeSlotBuilder (outside mod, not rebuilt): one slot of a recipe layout and the items it
// shows (an ingredient adds each item it accepts); as a view, it shows its first item.
package mezz.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.Ingredient;

public final class IRecipeSlotBuilder implements IRecipeSlotView {
    private final RecipeIngredientRole role;
    private final int x, y;
    private final List<ItemStack> stacks = new ArrayList<>();
    private final List<RichTooltipCallback> tooltipCallbacks = new ArrayList<>();
    private boolean background;

    IRecipeSlotBuilder(RecipeIngredientRole role, int x, int y) {
        this.role = role;
        this.x = x;
        this.y = y;
    }

    public IRecipeSlotBuilder add(ItemStack stack) { stacks.add(stack); return this; }
    public IRecipeSlotBuilder add(ItemStackTemplate stack) { return add(stack.create()); }

    public IRecipeSlotBuilder add(Ingredient ingredient) {
        ingredient.items().forEach(item -> stacks.add(new ItemStack(item.value())));
        return this;
    }

    public IRecipeSlotBuilder setStandardSlotBackground() { background = true; return this; }
    /**
     * Sets the same flag as the standard background, so this stub can't tell them apart; JEI draws
     * a distinct output-slot background.
     */
    public IRecipeSlotBuilder setOutputSlotBackground() { background = true; return this; }

    public IRecipeSlotBuilder addRichTooltipCallback(RichTooltipCallback callback) {
        tooltipCallbacks.add(callback);
        return this;
    }

    @Override public RecipeIngredientRole getRole() { return role; }
    @Override public List<ItemStack> getItemStacks() { return List.copyOf(stacks); }
    public int x() { return x; }
    public int y() { return y; }
    public boolean hasBackground() { return background; }

    /** The tooltip lines the callbacks add for this slot as it is shown. */
    public List<Component> tooltip() {
        ITooltipBuilder tooltip = new ITooltipBuilder();
        tooltipCallbacks.forEach(callback -> callback.onRichTooltip(this, tooltip));
        return tooltip.lines();
    }

    @FunctionalInterface
    public interface RichTooltipCallback {
        void onRichTooltip(IRecipeSlotView view, ITooltipBuilder tooltip);
    }
}
