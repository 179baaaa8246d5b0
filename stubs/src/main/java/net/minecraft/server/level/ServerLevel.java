// Stand-in for Minecraft's ServerLevel (host program, not rebuilt): a level on the server; its tick runs scheduled
// block and fluid ticks, block-entity tickers and entity ticks, then sends its players what changed. It keeps its
// saved data, points of interest and chunk generator; features are placed into it directly.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final PoiManager poiManager = new PoiManager(this);
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        this(server, dimension, null);
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this, generator);
    }

    @Override public MinecraftServer getServer() { return server; }
    @Override public ServerLevel getLevel() { return this; }
    /**
     * The seed is always 0 in this stub, unlike Minecraft, which returns the world's own seed.
     */
    @Override public long getSeed() { return 0L; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public PoiManager getPoiManager() { return poiManager; }
    public ServerChunkCache getChunkSource() { return chunkSource; }

    /** Saves the level's data into its storage's saved tag (unless skipped); chunks are kept in memory anyway. */
    public void save(net.minecraft.util.ProgressListener progress, boolean flush, boolean skipSave) {
        if (!skipSave) dataStorage.save();
    }

    /** Fire may spread anywhere; the game-rule radius around players is not rebuilt. */
    public boolean canSpreadFireAround(BlockPos pos) { return true; }

    /** Adds the entity and tells the entity-load listeners, as the host's entity manager does. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added) net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return added;
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // Each call adds a tick here, even for a position and block that already have one waiting,
        // whereas Minecraft keeps only the first; due ticks then run by time and call order, with
        // no priority.
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay, scheduledTicks.size()));
    }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), fluid, gameTime + delay, scheduledTicks.size()));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        return scheduledTicks.stream().anyMatch(tick -> tick.pos.equals(pos) && tick.type == block);
    }

    public List<ServerPlayer> players() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> alive = players().stream().filter(ServerPlayer::isAlive).toList();
        return alive.isEmpty() ? null : alive.get(random.nextInt(alive.size()));
    }

    /** Particles are drawn by clients; the server only says how many it would send. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return players().isEmpty() ? 0 : count;
    }

    public void tick() {
        gameTime++;
        dayTime++;
        List<ScheduledTick> due = scheduledTicks.stream().filter(tick -> tick.time <= gameTime).sorted(Comparator.comparingLong(ScheduledTick::time).thenComparingInt(ScheduledTick::order)).toList();
        scheduledTicks.removeAll(due);
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos);
            if (tick.type instanceof Block block && state.is(block)) state.tick(this, tick.pos, random);
            if (tick.type instanceof Fluid fluid && state.getFluidState().is(fluid)) state.getFluidState().tick(this, tick.pos, state);
        }
        for (BlockEntity blockEntity : blockEntities()) tickBlockEntity(blockEntity);
        tickEntities();
        chunkSource.tick();
    }

    /** A block change goes to the level's players with the next tick, with its block entity's update packet. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        chunkSource.blockChanged(pos);
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(T blockEntity) {
        if (blockEntity.isRemoved()) return;
        BlockState state = blockEntity.getBlockState();
        if (!(state.getBlock() instanceof EntityBlock block)) return;
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
    }

    private record ScheduledTick(BlockPos pos, Object type, long time, int order) {}
}
