// Stand-in for Minecraft's BlockState (host program, not rebuilt): one state of a block; its methods ask the block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    /** A state written {"Name": <block id>, "Properties": {<name>: <value>}}; properties not written keep the default. */
    public static final com.mojang.serialization.Codec<BlockState> CODEC = new com.mojang.serialization.Codec<>() {
        @Override
        public <T> com.mojang.serialization.DataResult<com.mojang.datafixers.util.Pair<BlockState, T>> decode(com.mojang.serialization.DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                T name = map.get("Name");
                if (name == null) return com.mojang.serialization.DataResult.error(() -> "Missing Name in " + input);
                return ops.getStringValue(name).flatMap(id -> {
                    net.minecraft.resources.Identifier blockId = net.minecraft.resources.Identifier.tryParse(id);
                    if (blockId == null || !net.minecraft.core.registries.BuiltInRegistries.BLOCK.containsKey(blockId)) return com.mojang.serialization.DataResult.error(() -> "Unknown block " + id);
                    BlockState state = net.minecraft.core.registries.BuiltInRegistries.BLOCK.getValue(blockId).defaultBlockState();
                    T properties = map.get("Properties");
                    if (properties != null) {
                        var entries = ops.getMap(properties).result();
                        if (entries.isEmpty()) return com.mojang.serialization.DataResult.error(() -> "Bad Properties of " + id);
                        for (var entry : entries.get().entries().toList()) {
                            String key = ops.getStringValue(entry.getFirst()).result().orElse("");
                            String value = ops.getStringValue(entry.getSecond()).result().orElse("");
                            var property = state.getBlock().getStateDefinition().getProperty(key);
                            if (property == null) return com.mojang.serialization.DataResult.error(() -> "Unknown property " + key + " of " + id);
                            BlockState next = withNamed(state, property, value);
                            if (next == null) return com.mojang.serialization.DataResult.error(() -> "Bad value " + value + " of " + key + " on " + id);
                            state = next;
                        }
                    }
                    return com.mojang.serialization.DataResult.success(com.mojang.datafixers.util.Pair.of(state, ops.empty()));
                });
            });
        }

        @Override
        public <T> com.mojang.serialization.DataResult<T> encode(BlockState state, com.mojang.serialization.DynamicOps<T> ops, T prefix) {
            java.util.Map<T, T> fields = new java.util.LinkedHashMap<>();
            fields.put(ops.createString("Name"), ops.createString(net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()));
            java.util.Map<T, T> properties = new java.util.LinkedHashMap<>();
            state.getValues().forEach((property, value) -> properties.put(ops.createString(property.getName()), ops.createString(nameOf(property, value))));
            if (!properties.isEmpty()) fields.put(ops.createString("Properties"), ops.createMap(properties));
            return com.mojang.serialization.DataResult.success(ops.createMap(fields));
        }
    };

    @SuppressWarnings("unchecked")
    private static <V extends Comparable<V>> String nameOf(net.minecraft.world.level.block.state.properties.Property<V> property, Comparable<?> value) {
        return property.getName((V) value);
    }

    private static <V extends Comparable<V>> BlockState withNamed(BlockState state, net.minecraft.world.level.block.state.properties.Property<V> property, String value) {
        return property.getValue(value).map(parsed -> state.setValue(property, parsed)).orElse(null);
    }

    public BlockState(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean is(TagKey<Block> tag) { return owner.builtInRegistryHolder().is(tag); }
    public boolean is(Holder<Block> block) { return block.value() == owner; }
    public boolean is(ResourceKey<Block> key) { return owner.builtInRegistryHolder().is(key); }
    public boolean isAir() { return owner.properties().isAir; }
    public boolean liquid() { return owner.properties().liquid; }
    public boolean canOcclude() { return owner.properties().canOcclude; }
    public boolean ignitedByLava() { return owner.properties().ignitedByLava; }
    public boolean requiresCorrectToolForDrops() { return owner.properties().requiresCorrectToolForDrops; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public SoundType getSoundType() { return owner.properties().soundType; }
    public PushReaction getPistonPushReaction() { return owner.getPistonPushReaction(this); }
    public int getLightEmission() { return owner.properties().lightEmission.applyAsInt(this); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public boolean isRandomlyTicking() { return owner.isRandomlyTicking(this); }

    public boolean canBeReplaced(BlockPlaceContext context) { return owner.canBeReplaced(this, context); }
    public boolean canBeReplaced() { return owner.properties().replaceable; }
    public boolean canSurvive(LevelReader level, BlockPos pos) { return owner.canSurvive(this, level, pos); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getShape(this, level, pos, context); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) { return owner.getCollisionShape(this, level, pos, context); }
    /**
     * A shape counts as full only when it equals Shapes.block(), whereas Minecraft tests whether
     * the shape fills the whole cube, however its boxes are split.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) { return getCollisionShape(level, pos).equals(net.minecraft.world.phys.shapes.Shapes.block()); }
    public boolean blocksMotion() { return owner.properties().hasCollision && !isAir(); }
    /**
     * Here isSolid is just blocksMotion, meaning collision is on and the block is not air; in
     * Minecraft it is the other way round, with blocksMotion following from isSolid, which comes
     * from the block's shape or forced flags.
     */
    public boolean isSolid() { return blocksMotion(); }

    /** A face is sturdy when the block's support shape covers all of it. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return owner.getBlockSupportShape(this, level, pos).coversFace(face);
    }

    /**
     * This test uses the collision shape with a null level at BlockPos.ZERO, whereas Minecraft
     * judges it from the occlusion shape.
     */
    public boolean isSolidRender() { return canOcclude() && isCollisionShapeFullBlock(null, BlockPos.ZERO); }

    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
        return owner.properties().canOcclude && isCollisionShapeFullBlock(level, pos) && !isSignalSource();
    }

    public boolean isSignalSource() { return owner.isSignalSource(this); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getSignal(this, level, pos, direction); }
    public int getDirectSignal(BlockGetter level, BlockPos pos, Direction direction) { return owner.getDirectSignal(this, level, pos, direction); }
    public boolean hasAnalogOutputSignal() { return owner.hasAnalogOutputSignal(this); }
    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return owner.getAnalogOutputSignal(this, level, pos, direction); }

    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public BlockState updateShape(LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighbor, RandomSource random) {
        return owner.updateShape(this, level, ticks, pos, direction, neighborPos, neighbor, random);
    }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighborBlock, Orientation orientation, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighborBlock, orientation, movedByPiston);
    }

    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) { owner.onPlace(this, level, pos, oldState, movedByPiston); }
    public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) { owner.affectNeighborsAfterRemoval(this, level, pos, movedByPiston); }
    public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
    public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) { owner.randomTick(this, level, pos, random); }
    public void entityInside(Level level, BlockPos pos, Entity entity, net.minecraft.world.entity.InsideBlockEffectApplier effects, boolean pastEdges) { owner.entityInside(this, level, pos, entity, effects, pastEdges); }
    public net.minecraft.world.level.material.FluidState getFluidState() { return owner.getFluidState(this); }
    public net.minecraft.world.level.block.RenderShape getRenderShape() { return owner.getRenderShape(this); }
    public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) { return owner.getCloneItemStack(level, pos, this, includeData); }
    public boolean isPathfindable(PathComputationType type) { return owner.isPathfindable(this, type); }
    public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
    public BlockState mirror(Mirror mirror) { return owner.mirror(this, mirror); }
    public MenuProvider getMenuProvider(Level level, BlockPos pos) { return owner.getMenuProvider(this, level, pos); }
    public boolean triggerEvent(Level level, BlockPos pos, int type, int data) { return owner.triggerEvent(this, level, pos, type, data); }
}
