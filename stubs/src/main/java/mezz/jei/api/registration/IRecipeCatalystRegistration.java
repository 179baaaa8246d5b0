// Stand-in for JEI's IRecipeCatalystRegistration (outside mod, not rebuilt): keeps the items that craft each recipe
// type.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.types.IRecipeType;

import net.minecraft.world.item.ItemStack;

public final class IRecipeCatalystRegistration {
    private final Map<IRecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public void addRecipeCatalyst(ItemStack stack, IRecipeType<?>... types) {
        for (IRecipeType<?> type : types) catalysts.computeIfAbsent(type, ignored -> new ArrayList<>()).add(stack);
    }

    public void addCraftingStation(IRecipeType<?> type, ItemStack... stacks) {
        for (ItemStack stack : stacks) addRecipeCatalyst(stack, type);
    }

    public List<ItemStack> catalysts(IRecipeType<?> type) { return List.copyOf(catalysts.getOrDefault(type, List.of())); }
}
