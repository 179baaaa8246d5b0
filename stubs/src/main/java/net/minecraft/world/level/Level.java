// Stand-in for Minecraft's Level (host program, not rebuilt): a map of positions to block states and block
// entities, plus its entities. Setting a block updates neighbour shapes and notifies neighbours; redstone signals
// are read from the blocks. No lighting, chunks or physics.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.crafting.RecipeAccess;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final List<PlayedSound> sounds = new ArrayList<>();
    protected final RandomSource random = RandomSource.create(0); // a fixed seed, so a run draws the same each time
    protected long gameTime;
    protected long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    private DamageSources damageSources;
    private Holder<Biome> biome;
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    @Override public boolean isClientSide() { return clientSide; }
    @Override public RandomSource getRandom() { return random; }
    @Override public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long time) { dayTime = time; }
    public MinecraftServer getServer() { return null; }
    @Override public RegistryAccess registryAccess() { return getServer() != null ? getServer().registryAccess() : RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY); }
    public DamageSources damageSources() { if (damageSources == null) damageSources = new DamageSources(registryAccess()); return damageSources; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    /**
     * The chunk's inhabited time is always 0 and the moon brightness always 0.5 here; Minecraft
     * takes both from the chunk and the current moon phase.
     */
    @Override public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(difficulty, dayTime, 0, 0.5F); }
    /**
     * Day is the first 12000 of every 24000 ticks of dayTime, so 13000 counts as dark; Minecraft
     * judges this from how dark the sky is.
     */
    public boolean isBrightOutside() { return dayTime % 24000 < 12000; }
    public boolean isDarkOutside() { return !isBrightOutside(); }
    /** No lighting: the sky gives full light by day and is darkened by 11 at night. */
    @Override public int getMaxLocalRawBrightness(BlockPos pos) { return getRawBrightness(pos, isDarkOutside() ? 11 : 0); }
    /**
     * Always false here, whatever the weather; in Minecraft, rain and thunder follow the level's
     * weather state.
     */
    public boolean isRaining() { return false; }
    public boolean isThundering() { return false; }
    public WorldBorder getWorldBorder() { return worldBorder; }
    public boolean mayInteract(Entity entity, BlockPos pos) { return worldBorder.isWithinBounds(pos); }
    public GameRules getGameRules() { return gameRules; }
    /**
     * Without a server, each call makes a new RecipeManager, which reads the recipe files again
     * the first time it is asked.
     */
    public RecipeAccess recipeAccess() { return getServer() != null ? getServer().getRecipeManager() : new RecipeManager(); }

    /** The biome everywhere in this level; a plains biome until one is set. */
    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        if (biome == null) biome = Biomes.holder(registryAccess(), Biomes.PLAINS);
        return biome;
    }

    public void setBiome(Holder<Biome> biome) { this.biome = biome; }

    /** Every position that holds a block, for the host's searches over the level. */
    public java.util.stream.Stream<BlockPos> blockPositions() { return List.copyOf(blocks.keySet()).stream(); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.getBlockPos();
        BlockEntity old = blockEntities.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.setRemoved();
        blockEntity.setLevel(this);
        blockEntity.clearRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
    }

    /** The block entities of this level, for the host's ticking. */
    public List<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    /**
     * Does nothing here; in Minecraft it marks the chunk as needing a save.
     */
    public void blockEntityChanged(BlockPos pos) {}

    /**
     * Does nothing here; in Minecraft the server level sends the change on to the clients watching
     * the chunk.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /**
     * Notifies all four horizontal neighbours whatever they are; Minecraft notifies only
     * comparators there, or a comparator one block further behind a redstone conductor.
     */
    public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
        for (Direction direction : Direction.Plane.HORIZONTAL) neighborChanged(pos.relative(direction), block, null);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        pos = pos.immutable();
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos, state);
        boolean changedBlock = !old.is(state.getBlock());
        if (changedBlock) {
            if (blockEntities.containsKey(pos)) {
                if (!clientSide) blockEntities.get(pos).preRemoveSideEffects(pos, old);
                removeBlockEntity(pos);
            }
            if (!clientSide && (flags & Block.UPDATE_MOVE_BY_PISTON) == 0 && this instanceof ServerLevel server) old.affectNeighborsAfterRemoval(server, pos, false);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity created = entityBlock.newBlockEntity(pos, state);
                if (created != null) setBlockEntity(created);
            }
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).setBlockState(state);
        }
        if (getBlockState(pos) != state) return true;
        if (changedBlock && !clientSide) state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
        return true;
    }

    /** Each neighbour re-checks its shape against the changed block; one that turns to air is destroyed. */
    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        for (Direction direction : Direction.values()) {
            BlockPos neighborPos = pos.relative(direction);
            BlockState neighbor = getBlockState(neighborPos);
            BlockState updated = neighbor.updateShape(this, this, neighborPos, direction.getOpposite(), pos, state, random);
            if (updated == neighbor) continue;
            if (updated.isAir()) {
                if (!clientSide) destroyBlock(neighborPos, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null, recursionLeft);
            } else {
                setBlock(neighborPos, updated, flags, recursionLeft);
            }
        }
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean movedByPiston) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL | (movedByPiston ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        return destroyBlock(pos, dropBlock, breaker, 512);
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), breaker, net.minecraft.world.item.ItemStack.EMPTY);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL, recursionLeft);
    }

    public void updateNeighborsAt(BlockPos pos, Block source) {
        updateNeighborsAt(pos, source, null);
    }

    public void updateNeighborsAt(BlockPos pos, Block source, Orientation orientation) {
        for (Direction direction : Direction.values()) neighborChanged(pos.relative(direction), source, orientation);
    }

    public void neighborChanged(BlockPos pos, Block source, Orientation orientation) {
        getBlockState(pos).handleNeighborChanged(this, pos, source, orientation, false);
    }

    public int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    /** The strongest strong power any neighbour gives this block. */
    public int getDirectSignalTo(BlockPos pos) {
        int signal = 0;
        for (Direction direction : Direction.values()) signal = Math.max(signal, getDirectSignal(pos.relative(direction), direction));
        return signal;
    }

    public int getSignal(BlockPos pos, Direction direction) {
        BlockState state = getBlockState(pos);
        int signal = state.getSignal(this, pos, direction);
        return state.isRedstoneConductor(this, pos) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
    }

    public boolean hasSignal(BlockPos pos, Direction direction) {
        return getSignal(pos, direction) > 0;
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        return getBestNeighborSignal(pos) > 0;
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int signal = 0;
        for (Direction direction : Direction.values()) signal = Math.max(signal, getSignal(pos.relative(direction), direction));
        return signal;
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source) {
        playSound(except, pos, sound, source, 1.0F, 1.0F);
    }

    @Override
    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the sound and ignores except, and the list grows without bound; Minecraft
        // sends the sound to nearby players other than except.
        sounds.add(new PlayedSound(pos, sound, source, volume, pitch));
    }

    public void playSound(Entity except, BlockPos pos, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos, sound.value(), source, volume, pitch);
    }

    /**
     * The recorded sound keeps only the block the entity stands in; Minecraft plays it at the
     * entity's exact position.
     */
    public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, at.blockPosition(), sound, source, volume, pitch);
    }

    /**
     * Rounded to the containing block, because PlayedSound holds only a BlockPos; Minecraft keeps
     * the exact coordinates.
     */
    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, BlockPos.containing(x, y, z), sound, source, volume, pitch);
    }

    /** The sounds played in this level, oldest first. */
    public List<PlayedSound> playedSounds() { return sounds; }

    public record PlayedSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    /**
     * Local sounds, particles, sky flashes and entity events do nothing here; in Minecraft they
     * show effects on the client or go to the players watching.
     */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void setSkyFlashTime(int ticks) {}

    public void broadcastEntityEvent(Entity entity, byte event) {}

    /** The host's explosion is not rebuilt: nothing is destroyed or hurt. */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {}

    public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {}

    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT,
        TRIGGER
    }

    /**
     * Game events reach no listener here; in Minecraft, vibration sensors and other listeners in
     * range receive them.
     */
    public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {}

    public void gameEvent(Entity entity, Holder<GameEvent> event, Vec3 position) {}

    /**
     * Does nothing here; in Minecraft the numbered effect is sent to nearby players.
     */
    public void levelEvent(Player player, int type, BlockPos pos, int data) {}

    /**
     * Runs the block's event at once; Minecraft's server level queues block events and runs them
     * later in its tick.
     */
    public void blockEvent(BlockPos pos, Block block, int type, int data) {
        getBlockState(pos).triggerEvent(this, pos, type, data);
    }

    /** Ticks each entity that rides nothing; a vehicle's passengers tick after it and sit where it places them. */
    public void tickEntities() {
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved() && !entity.isPassenger()) {
            entity.tick();
            for (Entity passenger : entity.getPassengers()) {
                passenger.tick();
                entity.positionRider(passenger);
            }
        }
    }

    /**
     * Always returns true, and an entity already present is added again; Minecraft refuses an
     * entity whose UUID is already in the level and returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        if (entity.level() != this) throw new IllegalArgumentException("Entity belongs to another level");
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    public Entity getEntity(int id) {
        return entities.stream().filter(entity -> entity.getId() == id).findFirst().orElse(null);
    }

    public Entity getEntity(UUID id) {
        return entities.stream().filter(entity -> entity.getUUID().equals(id)).findFirst().orElse(null);
    }

    public List<Entity> getEntities(Entity except, AABB area) {
        return getEntities(except, area, entity -> true);
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        return entities.stream().filter(entity -> entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(area) && filter.test(entity)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, entity -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(entity -> !entity.isRemoved() && entity.getBoundingBox().intersects(area) && filter.test(entity)).toList();
    }

    public Player getNearestPlayer(Entity entity, double distance) { return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false); }

    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativeExcluded) {
        Player nearest = null;
        double best = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player player : players()) {
            if (player.isSpectator() || creativeExcluded && player.isCreative()) continue;
            double d = player.distanceToSqr(x, y, z);
            if (d < best) {
                best = d;
                nearest = player;
            }
        }
        return nearest;
    }

    public Player getPlayerByUUID(UUID id) {
        return players().stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public List<? extends Player> players() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** Walks the blocks along the ray and answers the nearest shape it enters, or a miss at its end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        int steps = Math.max(1, (int) Math.ceil(length * 8));
        java.util.Set<BlockPos> visited = new java.util.LinkedHashSet<>();
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.lerp(to, (double) i / steps);
            BlockPos pos = BlockPos.containing(point);
            if (!visited.add(pos)) continue;
            BlockHitResult best = null;
            double bestDistance = Double.MAX_VALUE;
            // Every block between the last step's and this one's, so a ray crossing an edge between steps meets both.
            for (BlockPos candidate : BlockPos.betweenClosed(BlockPos.containing(from.lerp(to, Math.max(0, i - 1) / (double) steps)), pos)) {
                BlockState state = getBlockState(candidate);
                for (AABB box : context.getBlockShape(state, this, candidate).toAabbs()) {
                    var hit = box.move(candidate).clip(from, to);
                    if (hit.isPresent() && hit.get().distanceToSqr(from) < bestDistance) {
                        bestDistance = hit.get().distanceToSqr(from);
                        best = new BlockHitResult(hit.get(), nearestFace(hit.get(), box.move(candidate)), candidate, false);
                    }
                }
            }
            if (best != null) return best;
        }
        Direction facing = Direction.getNearest(delta.x, delta.y, delta.z);
        return BlockHitResult.miss(to, facing, BlockPos.containing(to));
    }

    /**
     * Picks the box face nearest the hit point, trying the faces in Direction order DOWN, UP,
     * NORTH, SOUTH, WEST, EAST, and keeps the first on ties; a hit exactly at minY gives DOWN.
     * Minecraft reports the face the ray crossed, which can differ near edges.
     */
    private static Direction nearestFace(Vec3 point, AABB box) {
        double[] distances = {point.y - box.minY, box.maxY - point.y, point.z - box.minZ, box.maxZ - point.z, point.x - box.minX, box.maxX - point.x};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(distances[i]) < Math.abs(distances[best])) best = i;
        return Direction.values()[best];
    }
}
