/*
 * Makes a block act as a portal. Each tick a player stands inside it, the block asks AnuTravel to
 * send them to the destination fixed at construction, passing its own position along. On the
 * client the block scatters portal particles.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A portal block that sends a player stepping into it to its destination through AnuTravel: the
 * lair portal opened by the totem, or the way home from the treasure room.
 */
public class AnuPortalBlock extends Block {
    /**
     * Fixed per block instance, so the lair portal and the way home are separate blocks built with
     * different destinations.
     */
    private final AnuTravel.Destination destination;

    public AnuPortalBlock(BlockBehaviour.Properties properties, AnuTravel.Destination destination) {
        super(properties);
        this.destination = destination;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effects, boolean pastEdges) {
        // Only players travel. AnuTravel ignores the repeats of the following ticks for 40 ticks.
        if (entity instanceof ServerPlayer player && !player.isPassenger() && !player.isVehicle()) {
            AnuTravel.request(player, destination, pos);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // On average one tick in four emits a single particle somewhere inside the block. The
        // particle drifts sideways by up to 0.25 either way and falls at up to one block per tick.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.PORTAL, pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(),
                    pos.getZ() + random.nextDouble(), (random.nextDouble() - 0.5) * 0.5, -random.nextDouble(),
                    (random.nextDouble() - 0.5) * 0.5);
        }
    }
}
