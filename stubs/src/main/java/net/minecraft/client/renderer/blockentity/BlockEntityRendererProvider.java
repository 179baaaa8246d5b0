// Stand-in for Minecraft's BlockEntityRendererProvider (host program's renderer, not rebuilt): makes a renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockModelResolver;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    BlockEntityRenderer<T, S> create(Context context);

    /**
     * Only two resolvers; the game's context also carries dispatchers and model sets.
     */
    record Context(ItemModelResolver itemModelResolver, BlockModelResolver blockModelResolver) {
        public Context() {
            this(new ItemModelResolver(), new BlockModelResolver());
        }
    }
}
