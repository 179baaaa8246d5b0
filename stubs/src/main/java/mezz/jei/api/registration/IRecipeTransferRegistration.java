// Stand-in for JEI's IRecipeTransferRegistration (outside mod, not rebuilt): keeps the transfer handlers plugins add.
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.recipe.transfer.IRecipeTransferInfo;

import net.minecraft.world.inventory.AbstractContainerMenu;

public final class IRecipeTransferRegistration {
    private final List<IRecipeTransferInfo<?, ?>> handlers = new ArrayList<>();

    public <C extends AbstractContainerMenu, R> void addRecipeTransferHandler(IRecipeTransferInfo<C, R> info) {
        handlers.add(info);
    }

    public List<IRecipeTransferInfo<?, ?>> handlers() { return List.copyOf(handlers); }
}
