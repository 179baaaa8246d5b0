/*
 * Runs a feeder container with three input slots, one for each food type. Every fifth server tick
 * it turns one item per slot into stored food points. feed checks a creature's range and line of
 * sight, then takes one point from the first food in its diet that has any. The block state's HERB
 * and CARN flags mirror which stores hold points. An older pellet count kept in the block's FOOD
 * property is moved once into legacyPellets and later given to a player or dropped.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class FeederBlockEntity extends RandomizableContainerBlockEntity implements WorldlyContainer {

    private NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    /**
     * Stored points per food type, indexed by FossilsFood.Type ordinal; item slot i feeds food[i].
     */
    private final int[] food = new int[3];
    /**
     * Saved, so the every-fifth-tick rhythm carries over a reload.
     */
    private int ticks;
    /**
     * Pellets from the old block-state food level, still waiting to be handed back.
     */
    private int legacyPellets;
    /**
     * Set once the old state has been read, so migration runs at most once for each feeder.
     */
    private boolean migrated;

    public FeederBlockEntity(BlockPos position, BlockState state) {
        super(FossilsCreatures.FEEDER_ENTITY, position, state);
    }

    public void migrateLegacyState() {
        // Clients and feeders with no level are skipped, so only the server reads the old FOOD
        // value.
        if (this.migrated || this.level == null || this.level.isClientSide())
            return;
        this.legacyPellets = this.getBlockState().getValue(FeederBlock.FOOD);
        this.migrated = true;
        // updateVisual forces FOOD to 0, so the block state stops holding the old count once it is
        // copied.
        this.updateVisual();
        this.setChanged();
    }

    public static void serverTick(Level level, BlockPos position, BlockState state, FeederBlockEntity feeder) {
        feeder.migrateLegacyState();
        feeder.ticks++;
        // Conversion runs every fifth tick and takes at most one item per slot each time.
        if (feeder.ticks % 5 != 0) return;
        boolean changed = false;
        for (int i = 0; i < 3; i++) {
            ItemStack stack = feeder.items.get(i);
            int value = FossilsFood.points(level, stack, FossilsFood.Type.values()[i]);
            // Skips items worth nothing and stores already at 10,000 or more. A store just under
            // the cap can still pass it, e.g. 9,990 plus 50 gives 10,040.
            if (value <= 0 || feeder.food[i] >= 10_000) continue;
            ItemStackTemplate remainderTemplate = stack.getItem().getCraftingRemainder();
            ItemStack remainder = remainderTemplate == null ? ItemStack.EMPTY : remainderTemplate.create();
            // An item that leaves a remainder is converted only when it is the last in the slot,
            // so the remainder can take the slot without being lost.
            if (!remainder.isEmpty() && stack.getCount() > 1) continue;
            // The sum is widened to long and capped at Integer.MAX_VALUE, so it cannot wrap
            // negative.
            feeder.food[i] = (int) Math.min(Integer.MAX_VALUE, (long) feeder.food[i] + value);
            stack.shrink(1);
            if (stack.isEmpty()) feeder.items.set(i, remainder);
            changed = true;
        }
        if (changed) {
            feeder.updateVisual();
            feeder.setChanged();
        }
    }

    public int stored(FossilsFood.Type type) {
        // Types past the third ordinal read as 0.
        return type.ordinal() < food.length ? food[type.ordinal()] : 0;
    }

    public boolean canFeed(NativePrehistoricEntity mob) {
        return mob.profileData().diet.foods.stream().anyMatch(type -> stored(type) > 0);
    }

    public boolean feed(NativePrehistoricEntity mob) {
        // The getBlockEntity check makes sure this is still the live entity at its position. A mob
        // already at max hunger is turned away.
        if (level == null || level.isClientSide() || this.isRemoved() || mob.level() != level ||
                !mob.isAlive() || mob.isRemoved() || level.getBlockEntity(worldPosition) != this ||
                mob.hunger() >= mob.profileData().maxHunger) return false;
        Vec3 center = Vec3.atCenterOf(worldPosition);
        // Reach grows with the mob's width, with a floor of 1.5, so width 2.0 gives 2.75. It is
        // compared squared against the distance to the block centre.
        double reach = Math.max(1.5, mob.getBbWidth() + 0.75);
        if (mob.distanceToSqr(center) > reach * reach) return false;
        BlockHitResult hit = level.clip(new ClipContext(mob.getEyePosition(), center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
        // The line from the mob's eyes must be clear or end on this feeder's own block.
        if (hit.getType() != HitResult.Type.MISS && !hit.getBlockPos().equals(worldPosition)) return false;
        // Diet order decides which food is eaten first, and each call takes one point and heals
        // 0.1.
        for (FossilsFood.Type type : mob.profileData().diet.foods) {
            if (stored(type) <= 0) continue;
            food[type.ordinal()]--;
            mob.feedPoints(1);
            mob.heal(0.1F);
            updateVisual();
            setChanged();
            return true;
        }
        return false;
    }

    private void updateVisual() {
        if (level == null) return;
        // FOOD is forced to 0. HERB shows when store 1 has points, and CARN when store 0 or 2
        // does.
        BlockState state = getBlockState()
                .setValue(FeederBlock.FOOD, 0)
                .setValue(FeederBlock.HERB, food[1] > 0)
                .setValue(FeederBlock.CARN, food[0] > 0 || food[2] > 0);
        // The block is set only when the state really changes, with only the client-update flag.
        if (!state.equals(getBlockState())) level.setBlock(worldPosition, state, Block.UPDATE_CLIENTS);
    }

    public void recoverLegacy(Player player) {
        migrateLegacyState();
        if (legacyPellets == 0) return;
        ItemStack stack = new ItemStack(FossilsRegistry.FEEDER_PELLET, legacyPellets);
        // Inventory.add shrinks the stack by what fits, so pellets that did not fit stay counted
        // for a later try.
        player.getInventory().add(stack);
        legacyPellets = stack.getCount();
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Each slot accepts only items worth points for its own food type.
        return slot >= 0 && slot < 3 &&
                FossilsFood.points(level, stack, FossilsFood.Type.values()[slot]) > 0;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // Automation may insert from any side but the bottom, and canTakeItemThroughFace never
        // lets it take anything out.
        return side == Direction.DOWN ? new int[0] : new int[]{0, 1, 2};
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction side) {
        return side != Direction.DOWN && canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction side) {
        return false;
    }

    @Override
    public int getContainerSize() {
        return 3;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("container.fossil.feeder");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventory) {
        // Opening the menu first hands any legacy pellets to the player.
        recoverLegacy(inventory.player);
        // When FossilsMachineCrossplay asks for a portable menu, the feeder menu is built through
        // its wrapper; both paths share this container and data.
        return FossilsMachineCrossplay.requiresPortableMenu(inventory.player) ?
                FossilsMachineCrossplay.menu(id, inventory, this, () -> new FeederMenu(id, inventory, this, data)) :
                new FeederMenu(id, inventory, this, data);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // The list is rebuilt first, so slots missing from the save load as empty.
        items = NonNullList.withSize(3, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, items);
        for (int i = 0; i < 3; i++)
            food[i] = Math.max(0, input.getIntOr(FossilsFood.Type.values()[i].name(), 0));
        // A FeederSchema of 1 or more marks migration as done.
        migrated = input.getIntOr("FeederSchema", 0) >= 1;
        legacyPellets = Math.max(0, input.getIntOr("LegacyPellets", 0));
        ticks = input.getIntOr("ConversionTicks", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        for (int i = 0; i < 3; i++)
            output.putInt(FossilsFood.Type.values()[i].name(), food[i]);
        output.putInt("FeederSchema", migrated ? 1 : 0);
        output.putInt("LegacyPellets", legacyPellets);
        output.putInt("ConversionTicks", ticks);
    }

    @Override
    public void preRemoveSideEffects(BlockPos position, BlockState state) {
        if (level != null && !level.isClientSide()) {
            // Migrating first means a feeder that never ticked still drops its old pellet count
            // along with its slots.
            migrateLegacyState();
            Containers.dropContents(level, position, this);
            clearContent();
            if (legacyPellets > 0)
                Block.popResource(level, position, new ItemStack(FossilsRegistry.FEEDER_PELLET, legacyPellets));
            // Zeroing the count keeps the pellets from being dropped a second time.
            legacyPellets = 0;
        }
        super.preRemoveSideEffects(position, state);
    }

    /**
     * Gives the menu the three stores for syncing, and set turns negative values into 0.
     */
    public final ContainerData data = new ContainerData() {
        @Override
        public int get(int slot) {
            return food[slot];
        }

        @Override
        public void set(int slot, int value) {
            food[slot] = Math.max(0, value);
        }

        @Override
        public int getCount() {
            return 3;
        }
    };
}
