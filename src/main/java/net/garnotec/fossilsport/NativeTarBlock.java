/*
 * Liquid block for tar. Every living entity inside it except tar slimes gets stuck, and only tar
 * sources take random ticks. A random tick on a source may spawn a tar slime on top of it, if the
 * tar settings allow it, the difficulty is not peaceful, a one-in-rate roll passes, the block
 * above is empty and fewer than CROWD slimes are within 16 blocks. The new slime is placed, set up
 * with finalizeSpawn and then added to the level, in that order.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The tar pit block. Creatures wading in it get stuck, and open tar sources now and then give
 * birth to tar slimes, as fossil-tar.json allows.
 */
public class NativeTarBlock extends LiquidBlock {
    /** No new slime rises while this many are already around the pit. */
    private static final int CROWD = 4;

    public NativeTarBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean pastEdges) {
        super.entityInside(state, level, pos, entity, effects, pastEdges);
        // Tar slimes swim in it freely.
        if (entity instanceof LivingEntity && !(entity instanceof NativeTarSlime)) {
            // Movement inside is cut to 40% horizontally and 20% vertically while the entity stays
            // in the block.
            entity.makeStuckInBlock(state, new Vec3(0.4, 0.2, 0.4));
        }
    }

    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        // Flowing tar never random-ticks, so slimes rise only from sources.
        return state.getFluidState().isSource();
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.randomTick(state, level, pos, random);
        FossilsTarConfig.Settings settings = FossilsTarConfig.get();
        // Example: a spawn rate of 50 gives a 1 in 50 chance per random tick. The crowd count
        // covers a box reaching 16 blocks from the pit block in every direction.
        if (!settings.spawnTarSlimes() || level.getDifficulty() == Difficulty.PEACEFUL
                || random.nextInt(settings.tarSlimesSpawnRate()) != 0 || !level.isEmptyBlock(pos.above())
                || level.getEntitiesOfClass(NativeTarSlime.class, new AABB(pos).inflate(16.0)).size() >= CROWD) {
            return;
        }
        NativeTarSlime slime = FossilsTar.SLIME.create(level, EntitySpawnReason.NATURAL);
        // No slime is spawned if the entity type cannot create one here.
        if (slime == null) {
            return;
        }
        // The slime appears on top of the pit's centre, facing a random direction.
        slime.snapTo(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        // Set up before being added to the level, so it joins the world already initialised for
        // natural spawning.
        slime.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
        level.addFreshEntity(slime);
    }
}
