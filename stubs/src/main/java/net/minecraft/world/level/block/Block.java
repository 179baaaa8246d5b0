// Stand-in for Minecraft's Block (host program, not rebuilt): a registered kind of block with its states, placement,
// breaking and drops.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int NOTIFY_NEIGHBORS = UPDATE_NEIGHBORS;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_INVISIBLE = 4;
    public static final int UPDATE_IMMEDIATE = 8;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_SUPPRESS_DROPS = 32;
    public static final int UPDATE_MOVE_BY_PISTON = 64;
    public static final int UPDATE_NONE = 4;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultBlockState;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void registerDefaultState(BlockState state) { defaultBlockState = state; }
    public final BlockState defaultBlockState() { return defaultBlockState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    @Override protected Block asBlock() { return this; }

    /** Blocks fences and bars never join, however sturdy: leaves, barriers and the like. */
    public static boolean isExceptionForConnection(BlockState state) {
        // Only leaves and barriers are excepted here; Minecraft also excepts pumpkins, jack
        // o'lanterns, melons and shulker boxes.
        return state.getBlock() instanceof net.minecraft.world.level.block.LeavesBlock || state.is(Blocks.BARRIER);
    }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16);
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}

    /** Called before a player's break removes the block; answers the state that is removed. */
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }

    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}

    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // This stub only drops the resources; Minecraft first also counts the mined stat and adds
        // exhaustion to the player.
        dropResources(state, level, pos, blockEntity, player, tool);
    }

    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {}

    /** An entity landing on the block takes its fall damage. */
    public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
        entity.causeFallDamage(fallDistance, 1.0F, entity.damageSources().fall());
    }

    /** Client-side effects each frame; the server draws nothing. */
    public void animateTick(BlockState state, Level level, BlockPos pos, net.minecraft.util.RandomSource random) {}

    /** This block's default state with every property the source state shares with it copied over. */
    public BlockState withPropertiesOf(BlockState source) {
        BlockState result = defaultBlockState();
        for (net.minecraft.world.level.block.state.properties.Property<?> property : source.getBlock().getStateDefinition().getProperties()) {
            if (result.hasProperty(property)) result = copyProperty(source, result, property);
        }
        return result;
    }

    private static <T extends Comparable<T>> BlockState copyProperty(BlockState source, BlockState target, net.minecraft.world.level.block.state.properties.Property<T> property) {
        return target.setValue(property, source.getValue(property));
    }

    /** Lifts entities standing in the block's space to the top of the new state's collision shape. */
    public static BlockState pushEntitiesUp(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos) {
        // The old state is ignored here, and every entity in the block's cell below the new top is
        // teleported onto it; Minecraft pushes only by the part of the new shape the old one
        // lacked, and only the entities within that part.
        VoxelShape shape = newState.getCollisionShape(level, pos);
        if (shape.isEmpty() || !(level instanceof Level entityLevel)) return newState;
        double top = pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y);
        for (Entity entity : entityLevel.getEntities(null, new net.minecraft.world.phys.AABB(pos))) {
            if (entity.getY() < top) entity.teleportTo(entity.getX(), top, entity.getZ());
        }
        return newState;
    }

    /** The block's drops, rolled with what is known of the break. */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        LootParams.Builder params = new LootParams.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos)).withParameter(LootContextParams.TOOL, tool)
                .withOptionalParameter(LootContextParams.THIS_ENTITY, breaker).withOptionalParameter(LootContextParams.BLOCK_ENTITY, blockEntity);
        return state.getBlock().getDrops(state, params);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        dropResources(state, level, pos, level.getBlockEntity(pos), null, ItemStack.EMPTY);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        // Drops only the loot; Minecraft also calls the state's after-break spawning here, such as
        // experience from ores.
        if (level instanceof ServerLevel server) getDrops(state, server, pos, blockEntity, breaker, tool).forEach(stack -> popResource(level, pos, stack));
    }

    public static void dropResources(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity) {
        if (level instanceof ServerLevel server) getDrops(state, server, pos, blockEntity, null, ItemStack.EMPTY).forEach(stack -> popResource(server, pos, stack));
    }

    /** Drops the stack as an item entity at the middle of the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // This stub always drops at the exact centre of the block; Minecraft jitters the spot
        // within the block and drops nothing when the block-drop game rule is off.
        if (level.isClientSide() || stack.isEmpty()) return;
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public Holder.Reference<Block> builtInRegistryHolder() {
        // Looks the holder up in the registry and throws for an unregistered block; Minecraft
        // keeps each block's holder from its construction.
        return BuiltInRegistries.BLOCK.get(BuiltInRegistries.BLOCK.getKey(this)).orElseThrow(() -> new IllegalStateException("Unregistered block " + this));
    }

    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public String getDescriptionId() {
        if (properties.descriptionId() != null) return properties.descriptionId();
        Identifier id = properties.id() != null ? properties.id().identifier() : BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    public static Block byItem(Item item) {
        return item instanceof net.minecraft.world.item.BlockItem blockItem ? blockItem.getBlock() : Blocks.AIR;
    }

    @Override
    public String toString() {
        return "Block{" + (properties.id() != null ? properties.id().identifier() : BuiltInRegistries.BLOCK.getKey(this)) + "}";
    }
}
