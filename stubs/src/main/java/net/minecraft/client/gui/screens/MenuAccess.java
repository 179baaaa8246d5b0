// Stand-in for Minecraft's MenuAccess (host program's GUI, not rebuilt): a screen showing a menu.
package net.minecraft.client.gui.screens;

import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuAccess<T extends AbstractContainerMenu> {
    T getMenu();
}
