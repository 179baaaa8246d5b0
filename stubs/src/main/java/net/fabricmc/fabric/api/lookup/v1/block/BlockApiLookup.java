// Stand-in for Fabric API's BlockApiLookup (outside library, not served): finds an API object (of type A) for a block
// in the level, with a context (of type C), from the providers registered per block entity type.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockApiLookup<A, C> {
    private static final Map<Identifier, BlockApiLookup<?, ?>> LOOKUPS = new ConcurrentHashMap<>();

    private final Map<BlockEntityType<?>, BlockEntityApiProvider<A, C>> providers = new ConcurrentHashMap<>();

    private BlockApiLookup() {}

    /** The one lookup under the id. */
    @SuppressWarnings("unchecked")
    public static <A, C> BlockApiLookup<A, C> get(Identifier id, Class<A> apiClass, Class<C> contextClass) {
        // The api and context classes are ignored, so a later call under the same id with other
        // classes gets the first lookup, whereas Fabric API rejects such a mismatch.
        return (BlockApiLookup<A, C>) LOOKUPS.computeIfAbsent(id, ignored -> new BlockApiLookup<>());
    }

    public void registerForBlockEntities(BlockEntityApiProvider<A, C> provider, BlockEntityType<?>... types) {
        for (BlockEntityType<?> type : types) {
            if (providers.putIfAbsent(type, provider) != null) throw new IllegalArgumentException("Duplicate provider for block entity type " + type);
        }
    }

    /** The API of the block entity at the position, or null. */
    public A find(Level level, BlockPos pos, C context) {
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) return null;
        BlockEntityApiProvider<A, C> provider = providers.get(blockEntity.getType());
        return provider == null ? null : provider.find(blockEntity, context);
    }

    @FunctionalInterface
    public interface BlockEntityApiProvider<A, C> {
        A find(BlockEntity blockEntity, C context);
    }
}
