// Stand-in for Minecraft's NBT Tag (host program, not rebuilt): a value of the game's save format.
package net.minecraft.nbt;

import java.util.Optional;

/**
 * Lacks the game's getId, write and accept methods.
 */
public interface Tag {
    Tag copy();

    default Optional<String> asString() { return Optional.empty(); }
    default Optional<Number> asNumber() { return Optional.empty(); }
    default Optional<CompoundTag> asCompound() { return Optional.empty(); }
    default Optional<ListTag> asList() { return Optional.empty(); }
}
