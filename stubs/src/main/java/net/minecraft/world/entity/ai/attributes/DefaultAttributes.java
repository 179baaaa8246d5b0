// Stand-in for Minecraft's DefaultAttributes (host program, not rebuilt): the attribute supplier of each living
// entity type, as registered.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

    private DefaultAttributes() {}

    /** The type's supplier (players have the host's own); a type nothing was registered for gets the plain living entity's. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        if (type == EntityType.PLAYER) SUPPLIERS.computeIfAbsent(type, player -> net.minecraft.world.entity.player.Player.createAttributes().build());
        AttributeSupplier supplier = SUPPLIERS.get(type);
        // Minecraft's lookup gives null for a type with no supplier, and its table has no put
        // method.
        return supplier != null ? supplier : LivingEntity.createLivingAttributes().build();
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
