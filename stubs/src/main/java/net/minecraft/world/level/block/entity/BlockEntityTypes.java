// Stand-in for Minecraft's BlockEntityTypes (host program, not rebuilt): the vanilla block entity types this project
// names.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public final class BlockEntityTypes {
    /**
     * Only oak signs are valid for these types here, whereas the game's sign types list the signs
     * of every wood type.
     */
    public static final BlockEntityType<SignBlockEntity> SIGN = register("sign", new BlockEntityType<>(SignBlockEntity::new, Set.of(Blocks.OAK_SIGN, Blocks.OAK_WALL_SIGN)));
    public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = register("hanging_sign", new BlockEntityType<>(HangingSignBlockEntity::new, Set.of(Blocks.OAK_HANGING_SIGN, Blocks.OAK_WALL_HANGING_SIGN)));

    private BlockEntityTypes() {}

    private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType<T> type) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
