// Stand-in for REI's CategoryIdentifier (outside mod, not rebuilt): names a category of displays.
package me.shedaniel.rei.api.common.category;

import me.shedaniel.rei.api.common.display.Display;

import net.minecraft.resources.Identifier;

public record CategoryIdentifier<D extends Display>(Identifier identifier) {
    public static <D extends Display> CategoryIdentifier<D> of(String namespace, String path) {
        return new CategoryIdentifier<>(Identifier.fromNamespaceAndPath(namespace, path));
    }

    @Override public String toString() { return identifier.toString(); }
}
