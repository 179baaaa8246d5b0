// Stand-in for Minecraft's EntityDataSerializers (host program, not rebuilt): the value types this project syncs.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    /**
     * These serializers write nothing and are not registered; each of Minecraft's carries a stream
     * codec and a registry id for the wire.
     */
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.of();
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.of();
    public static final EntityDataSerializer<Long> LONG = EntityDataSerializer.of();
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.of();
    public static final EntityDataSerializer<String> STRING = EntityDataSerializer.of();
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.of();
    public static final EntityDataSerializer<Component> COMPONENT = EntityDataSerializer.of();
    public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = EntityDataSerializer.of();
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = EntityDataSerializer.of();
    public static final EntityDataSerializer<BlockPos> BLOCK_POS = EntityDataSerializer.of();
    public static final EntityDataSerializer<Optional<BlockPos>> OPTIONAL_BLOCK_POS = EntityDataSerializer.of();
    public static final EntityDataSerializer<BlockState> BLOCK_STATE = EntityDataSerializer.of();
    public static final EntityDataSerializer<net.minecraft.core.Direction> DIRECTION = EntityDataSerializer.of();
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = EntityDataSerializer.of();
    public static final EntityDataSerializer<Optional<EntityReference<LivingEntity>>> OPTIONAL_LIVING_ENTITY_REFERENCE = EntityDataSerializer.of();
}
