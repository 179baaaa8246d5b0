/*
 * Holds the frozen-ground and spike blocks. Permafrost and iced dirt both tick randomly and share
 * thaws, which reads the block light in the space above them. Once that light is bright enough,
 * permafrost turns into the catalogue's iced dirt and iced dirt turns into plain dirt, so thawing
 * all the way takes two successful ticks. Obsidian spikes are a block lower than full height that
 * hurts living things stepping on it.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Frozen ground and volcanic spikes. Frozen ground thaws like ice next to a bright light:
 * permafrost into iced dirt, iced dirt into dirt.
 */
public final class FossilsGeology {
    /** Block light above this thaws frozen ground, as it melts ice. */
    private static final int THAW_LIGHT = 11;

    private static boolean thaws(ServerLevel level, BlockPos pos) {
        // Only block light counts, so sky light never thaws. A level of 12 or more thaws; 11 or
        // less does not.
        return level.getBrightness(LightLayer.BLOCK, pos.above()) > THAW_LIGHT;
    }

    /** Ground frozen hard since the ice age. */
    public static final class Permafrost extends Block {
        public Permafrost(BlockBehaviour.Properties properties) {
            super(properties.randomTicks());
        }

        @Override
        protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // Looked up by name on each tick; if no iced_dirt block is in the catalogue, the
            // permafrost stays as it is.
            Block icedDirt = FossilsRegistry.CATALOGUE_BLOCKS.get("iced_dirt");
            if (thaws(level, pos) && icedDirt != null) level.setBlockAndUpdate(pos, icedDirt.defaultBlockState());
        }
    }

    /** Dirt with ice still in it. */
    public static final class IcedDirt extends Block {
        public IcedDirt(BlockBehaviour.Properties properties) {
            super(properties.randomTicks());
        }

        @Override
        protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
            // The second and last thaw step; plain dirt does not change further.
            if (thaws(level, pos)) level.setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
        }
    }

    /** Sharp obsidian that wounds whatever walks on it without care. */
    public static final class ObsidianSpikes extends Block {
        /**
         * Twelve pixels tall, three quarters of a full block.
         */
        private static final VoxelShape SHAPE = Block.box(0.0D, 0.0D, 0.0D, 16.0D, 12.0D, 16.0D);

        public ObsidianSpikes(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return SHAPE;
        }

        @Override
        public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
            // Sneaking over the spikes is safe, as on a magma block.
            if (level instanceof ServerLevel server && entity instanceof LivingEntity && !entity.isSteppingCarefully()) {
                // Two points of damage each time stepOn fires, reported as cactus damage.
                entity.hurtServer(server, server.damageSources().cactus(), 2.0F);
            }
            // Called in every case, hurt or not, so the base step behaviour still runs.
            super.stepOn(level, pos, state, entity);
        }
    }

    private FossilsGeology() {}
}
