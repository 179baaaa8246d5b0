// Stand-in for Minecraft's SynchedEntityData (host program, not rebuilt): an entity's synced values, defined once and
// then read and set; the values changed since they were last packed go to the clients.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final SyncedDataHolder holder;
    private final Map<EntityDataAccessor<?>, Object> values;
    private final Set<EntityDataAccessor<?>> dirty = new LinkedHashSet<>();

    private SynchedEntityData(SyncedDataHolder holder, Map<EntityDataAccessor<?>, Object> values) {
        this.holder = holder;
        this.values = values;
    }

    /**
     * The owner is ignored, and ids count up from one counter shared by every class; Minecraft
     * numbers them per class, after its superclasses' ids, and caps how many a class may have.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        if (!values.containsKey(accessor)) throw new IllegalArgumentException("Data value id not found: " + accessor.id());
        return (T) values.get(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        set(accessor, value, false);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
        Object old = get(accessor);
        values.put(accessor, value);
        if (force || !Objects.equals(old, value)) {
            dirty.add(accessor);
            holder.onSyncedDataUpdated(accessor);
        }
    }

    /** The values changed since the last pack, or null when none changed. */
    public List<DataValue<?>> packDirty() {
        if (dirty.isEmpty()) return null;
        List<DataValue<?>> packed = pack(dirty);
        dirty.clear();
        return packed;
    }

    /** Every value, for a client that is new to the entity. */
    public List<DataValue<?>> packAll() {
        return pack(values.keySet());
    }

    private List<DataValue<?>> pack(Set<EntityDataAccessor<?>> accessors) {
        List<DataValue<?>> packed = new ArrayList<>();
        for (EntityDataAccessor<?> accessor : accessors) packed.add(DataValue.create(accessor, values.get(accessor)));
        return packed;
    }

    /** Takes the values a server sent, each as if set here. */
    public void assignValues(List<DataValue<?>> packed) {
        for (DataValue<?> value : packed) {
            EntityDataAccessor<?> accessor = new EntityDataAccessor<>(value.id(), value.serializer());
            if (!values.containsKey(accessor)) throw new IllegalStateException("Invalid entity data item type for field " + value.id());
            values.put(accessor, value.value());
            holder.onSyncedDataUpdated(accessor);
        }
    }

    /** One value as it is sent; a stack is copied, as on the wire. */
    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
        @SuppressWarnings("unchecked")
        static <T> DataValue<T> create(EntityDataAccessor<T> accessor, Object value) {
            return new DataValue<>(accessor.id(), accessor.serializer(), (T) (value instanceof net.minecraft.world.item.ItemStack stack ? stack.copy() : value));
        }
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public Builder(SyncedDataHolder holder) {
            this.holder = holder;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (values.containsKey(accessor)) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
            values.put(accessor, value);
            return this;
        }

        /**
         * Nothing checks here that every id is defined; Minecraft's build throws when an id below
         * the highest one has no value.
         */
        public SynchedEntityData build() {
            return new SynchedEntityData(holder, values);
        }
    }
}
