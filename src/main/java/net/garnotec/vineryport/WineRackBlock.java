/*
 * Defines the wine rack block in three sizes that hold one, four or nine bottles, each kept in a
 * numbered slot of a WineRackBlockEntity. Clicking the front face turns the hit point into a slot
 * through targetSlot and section. The click then either takes the bottle in that slot or stores
 * one bottle from the held stack. Inventory changes, sounds and logs happen only on the server
 * side. The single-bottle rack also has an OPEN door state, and its slot cannot be used until the
 * player opens it by sneaking with an empty hand.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

public final class WineRackBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /**
     * Rack sizes, each with its slot count. The block entity sizes its bottle list from the count,
     * and section and the renderer lay out slots by the kind.
     */
    public enum RackKind {
        SMALL(4),
        MIDDLE(1),
        BIG(9);

        private final int capacity;

        RackKind(int capacity) {
            this.capacity = capacity;
        }

        public int capacity() {
            return capacity;
        }

        /**
         * Any capacity other than 9 or 4 gives MIDDLE, so an argument of 1, or an unexpected value
         * such as 6, makes a one-slot rack.
         */
        static RackKind fromCapacity(int capacity) {
            return capacity == 9 ? BIG : capacity == 4 ? SMALL : MIDDLE;
        }
    }

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    /**
     * Fixed for each block instance, so each rack size is a separate block. Every slot, door and
     * bottle-size check branches on it.
     */
    private final RackKind kind;

    public WineRackBlock(BlockBehaviour.Properties properties, int capacity) {
        super(properties);
        this.kind = RackKind.fromCapacity(capacity);
        // The default state faces north with the door closed; placement overrides only FACING.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false));
    }

    @Override
    protected InteractionResult useItemOn(
            ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        // An empty hand falls through to useWithoutItem.
        if (stack.isEmpty()) return InteractionResult.TRY_WITH_EMPTY_HAND;
        if (!(level.getBlockEntity(pos) instanceof WineRackBlockEntity rack)) return InteractionResult.FAIL;
        // A closed single-bottle rack refuses both storing and collecting until it is opened.
        if (this.kind == RackKind.MIDDLE && !state.getValue(OPEN)) {
            VineryStorageHelp.explainDoor(player);
            return InteractionResult.PASS;
        }

        int section = this.targetSlot(state, pos, hit);
        if (section < 0) {
            VineryStorageHelp.explainOpening(player);
            return InteractionResult.PASS;
        }
        // An occupied slot is emptied into the player whatever they hold, so clicking a full slot
        // with a bottle collects rather than swaps.
        if (!rack.get(section).isEmpty()) {
            // The client returns SUCCESS without touching the rack while the server moves the
            // item. The logged count is taken after the removal.
            if (!level.isClientSide()) {
                giveToPlayer(player, rack.removeAt(section));
                level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
                VineryPort.LOGGER.info(
                        "VINERY_RACK_COLLECTED pos={} slot={} count={} capacity={}",
                        pos.toShortString(), section, rack.size(), rack.capacity());
            }
            return InteractionResult.SUCCESS;
        }

        // A wine bottle of the wrong size shows a message and returns CONSUME, so no other use of
        // the held item runs. Any other item that is not accepted passes.
        if (!this.acceptsBottle(stack)) {
            if (VineryStorageHelp.isWine(stack)) {
                VineryStorageHelp.explainBottleSize(player, this.kind == RackKind.MIDDLE);
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        }

        if (!level.isClientSide()) {
            // A one-count copy is offered, and the held stack is reduced only after addAt
            // succeeds, so a rejected add takes nothing from the player.
            ItemStack bottle = stack.copy();
            bottle.setCount(1);
            if (!rack.addAt(section, bottle)) return InteractionResult.FAIL;
            VineryInventory.consumeHeld(player, hand, stack, 1);
            level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            VineryPort.LOGGER.info("VINERY_RACK_STORED pos={} slot={} count={} capacity={}",
                    pos.toShortString(), section, rack.size(), rack.capacity());
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Sneaking with an empty hand on the single-bottle rack toggles OPEN instead of
        // collecting. UPDATE_ALL sends the new state to clients and neighbours.
        if (this.kind == RackKind.MIDDLE && player.isShiftKeyDown()) {
            if (!level.isClientSide()) {
                boolean open = !state.getValue(OPEN);
                level.setBlock(pos, state.setValue(OPEN, open), Block.UPDATE_ALL);
                level.playSound(null, pos, SoundEvents.BAMBOO_WOOD_DOOR_OPEN, SoundSource.BLOCKS, 0.4F, 0.4F);
                VineryPort.LOGGER.info(
                        "VINERY_RACK_DOOR pos={} open={}",
                        pos.toShortString(), open);
            }
            return InteractionResult.SUCCESS;
        }
        if (this.kind == RackKind.MIDDLE && !state.getValue(OPEN)) {
            VineryStorageHelp.explainDoor(player);
            return InteractionResult.PASS;
        }
        // Unlike useItemOn, a missing block entity passes here, and clicking an empty slot also
        // passes.
        if (!(level.getBlockEntity(pos) instanceof WineRackBlockEntity rack)) return InteractionResult.PASS;
        int section = this.targetSlot(state, pos, hit);
        if (section < 0) {
            VineryStorageHelp.explainOpening(player);
            return InteractionResult.PASS;
        }
        if (rack.get(section).isEmpty()) return InteractionResult.PASS;
        if (!level.isClientSide()) {
            giveToPlayer(player, rack.removeAt(section));
            level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            VineryPort.LOGGER.info(
                    "VINERY_RACK_COLLECTED pos={} slot={} count={} capacity={}",
                    pos.toShortString(), section, rack.size(), rack.capacity());
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * An item that does not fit in the inventory is dropped by the player instead of being lost.
     * broadcastChanges pushes the inventory menu state out after either outcome.
     */
    private static void giveToPlayer(Player player, ItemStack result) {
        if (!result.isEmpty() && !player.getInventory().add(result))
            player.drop(result, false, Prediction.SERVER_ONLY);
        player.inventoryMenu.broadcastChanges();
    }

    // Maps the hit point on the front face to a slot index, or -1 when no slot was hit.
    private int targetSlot(BlockState state, BlockPos pos, BlockHitResult hit) {
        // Hits on any face other than the front give -1. The hit point is made block-relative, and
        // horizontal runs from 0 at the viewer's left to 1 at their right. For example, facing
        // north the viewer looks south, so east (x = 1) is on their left and horizontal = 1 - x.
        if (hit.getDirection() != state.getValue(FACING)) return -1;
        double x = hit.getLocation().x() - pos.getX();
        double y = hit.getLocation().y() - pos.getY();
        double z = hit.getLocation().z() - pos.getZ();
        double horizontal = switch (state.getValue(FACING)) {
            case NORTH -> 1.0 - x;
            case SOUTH -> x;
            case WEST -> z;
            case EAST -> 1.0 - z;
            default -> -1.0;
        };
        return section(this.kind, horizontal, y);
    }

    /**
     * SMALL uses a cross: a centre column with x in (6/16, 10/16) gives slot 0 at y >= 0.55 and
     * slot 3 at y <= 0.45. A middle band with y in (0.35, 0.65) gives slot 1 left of 0.4 and slot
     * 2 right of 0.65, and the gaps between give -1. BIG is a 3x3 grid numbered from the top left,
     * with column cuts at 6/16 and 11/16, so x = 0.5, y = 0.2 gives column 1, row 2, slot 7.
     * MIDDLE is always slot 0.
     */
    static int section(RackKind kind, double x, double y) {
        if (kind == RackKind.MIDDLE) return 0;
        if (kind == RackKind.SMALL) {
            if (x > 6.0D / 16.0D && x < 10.0D / 16.0D) {
                if (y >= 0.55D) return 0;
                if (y <= 0.45D) return 3;
            } else if (y > 0.35D && y < 0.65D) {
                if (x < 0.4D) return 1;
                if (x > 0.65D) return 2;
            }
            return -1;
        }
        int column = x < 6.0D / 16.0D ? 0 : x < 11.0D / 16.0D ? 1 : 2;
        int row = y >= 2.0D / 3.0D ? 0 : y >= 1.0D / 3.0D ? 1 : 2;
        return column + row * 3;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WineRackBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The rack's front faces back toward the player placing it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, OPEN);
    }

    public int capacity() { return this.kind.capacity(); }

    public RackKind kind() { return this.kind; }

    /**
     * The size rules live in VineryStorageHelp; the MIDDLE flag selects the single-bottle rack's
     * rule.
     */
    public boolean acceptsBottle(ItemStack stack) {
        return VineryStorageHelp.accepts(stack, this.kind == RackKind.MIDDLE);
    }

    /**
     * MIDDLE takes any bottle size, and the other racks take only SMALL bottles.
     */
    static boolean acceptsBottleSize(RackKind kind, WineBlockItem.BottleSize size) {
        return kind == RackKind.MIDDLE || size == WineBlockItem.BottleSize.SMALL;
    }
}
