// Stand-in for Minecraft's ListTag (host program, not rebuilt): an ordered list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Optional;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    @Override public Optional<ListTag> asList() { return Optional.of(this); }

    /**
     * A negative index throws here, while Minecraft's gives empty for it.
     */
    public Optional<CompoundTag> getCompound(int index) { return index < size() ? get(index).asCompound() : Optional.empty(); }
    public CompoundTag getCompoundOrEmpty(int index) { return getCompound(index).orElseGet(CompoundTag::new); }
    public Optional<String> getString(int index) { return index < size() ? get(index).asString() : Optional.empty(); }
}
