// Stand-in for Minecraft's ClientLevel (host program, not rebuilt): the level the client plays in, a level like the
// server's with its own copy of the synchronized recipes, whose entities the client's tick ticks; the particles added
// to it are kept, not drawn.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class ClientLevel extends Level {
    private final List<AddedParticle> particles = new ArrayList<>();
    private final RecipeManager recipes = new RecipeManager();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    /** The recipes the server synchronizes, read once from the same packs. */
    @Override
    public RecipeAccess recipeAccess() { return recipes; }

    /** The client runs no block ticks. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {}

    /**
     * A copy taken at the call, where the game returns a live view of the level's entities.
     */
    public Iterable<Entity> entitiesForRendering() { return List.copyOf(entities); }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        // No particle is made here, so no provider runs.
        particles.add(new AddedParticle(options, x, y, z, xd, yd, zd));
    }

    /** The particles added so far, oldest first. */
    public List<AddedParticle> particles() { return particles; }

    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {}
}
