// Stand-in for Minecraft's EntityReference (host program, not rebuilt): an entity remembered by its UUID.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public final class EntityReference<T extends Entity> {
    private final UUID uuid;

    private EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * Only the UUID is kept, so getEntity always asks the level; Minecraft's reference returns the
     * given entity directly while it is not removed.
     */
    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity.getUUID());
    }

    public static <T extends Entity> EntityReference<T> of(UUID uuid) {
        return new EntityReference<>(uuid);
    }

    public UUID getUUID() { return uuid; }

    public T getEntity(Level level, Class<T> type) {
        Entity entity = level.getEntity(uuid);
        return type.isInstance(entity) ? type.cast(entity) : null;
    }

    public static LivingEntity getLivingEntity(EntityReference<LivingEntity> reference, Level level) {
        return reference == null ? null : reference.getEntity(level, LivingEntity.class);
    }

    public void store(ValueOutput output, String key) {
        output.putString(key, uuid.toString());
    }

    /** The reference stored under the key, or null when there is none. */
    public static <T extends Entity> EntityReference<T> read(ValueInput input, String key) {
        return input.getString(key).map(UUID::fromString).<EntityReference<T>>map(EntityReference::new).orElse(null);
    }

    @Override public boolean equals(Object other) { return other instanceof EntityReference<?> reference && reference.uuid.equals(uuid); }
    @Override public int hashCode() { return uuid.hashCode(); }
}
