// Stand-in for Minecraft's DimensionDataStorage (host program, not rebuilt): a level's saved data by type. Data is
// kept in memory; save() writes each dirty entry through its codec into NBT, and a new storage reads it back.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, Entry<?>> cache = new LinkedHashMap<>();
    private final CompoundTag saved;

    public DimensionDataStorage() { this(new CompoundTag()); }

    public DimensionDataStorage(CompoundTag saved) { this.saved = saved; }

    /** The data of the type: kept, read from what was saved, or made new. */
    public synchronized <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = get(type);
        if (data == null) {
            data = type.constructor().get();
            // Kept without marking it dirty, so save() skips it until it changes; Minecraft marks
            // new data dirty.
            cache.put(type.id(), new Entry<>(type, data));
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T get(SavedDataType<T> type) {
        Entry<?> cached = cache.get(type.id());
        if (cached != null) return (T) cached.data();
        Tag tag = saved.get(type.id().toString());
        if (tag == null) return null;
        T data = type.codec().parse(NbtOps.INSTANCE, tag).getOrThrow();
        cache.put(type.id(), new Entry<>(type, data));
        return data;
    }

    /**
     * Leaves the dirty flag as is; Minecraft's set marks the data dirty.
     */
    public synchronized <T extends SavedData> void set(SavedDataType<T> type, T data) { cache.put(type.id(), new Entry<>(type, data)); }

    /** Writes the dirty data into the saved tag, which a new storage can read back, and gives the tag back. */
    public synchronized CompoundTag save() {
        for (Entry<?> entry : cache.values()) entry.saveInto(saved);
        return saved;
    }

    private record Entry<T extends SavedData>(SavedDataType<T> type, T data) {
        void saveInto(CompoundTag into) {
            if (!data.isDirty()) return;
            into.put(type.id().toString(), type.codec().encodeStart(NbtOps.INSTANCE, data).getOrThrow());
            data.setDirty(false);
        }
    }
}
