/*
 * Wall-hung entity whose single synced integer picks a Variant, and the variant sets both the
 * region drawn from the sheet and the size of the collision box. setVariant and
 * onSyncedDataUpdated each rebuild the box, so the server and clients keep matching boxes. The
 * facing goes to clients inside the spawn packet and is read back in recreateFromPacket. Saves
 * hold the variant by its lowercase name and the facing as a horizontal data value. Breaking it
 * plays the painting break sound and drops the stone tablet item, unless entity drops are off or
 * the breaker has infinite materials.
 */
package net.garnotec.fossilsport;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.HangingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A carved stone tablet hung on a wall like a painting. Its variant is a region of the tablet
 * texture sheet, in pixels.
 */
public final class NativeStoneTablet extends HangingEntity {
    /** Sizes and offsets are in pixels, multiples of 16, on the 256 by 256 tablet sheet. */
    public enum Variant {
        /**
         * SOCIAL is a one-block tablet: 16 by 16 pixels taken from the sheet's top-left corner.
         * Live entities sync the constant's ordinal, so reordering constants changes what existing
         * tablets show, while saves hold the name and are not affected.
         */
        SOCIAL(16, 16, 0, 0);

        public final int sizeX;
        public final int sizeY;
        public final int offsetX;
        public final int offsetY;

        Variant(int sizeX, int sizeY, int offsetX, int offsetY) {
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }
    }

    /**
     * Holds the Variant ordinal; variant() maps it back to a constant.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.defineId(NativeStoneTablet.class, EntityDataSerializers.INT);

    public NativeStoneTablet(EntityType<? extends NativeStoneTablet> type, Level level) {
        super(type, level);
    }

    /** Hangs the tablet on the wall behind pos, facing direction. */
    void hang(BlockPos pos, Direction direction) {
        // Stored immutable so that a mutable position passed in by the caller cannot move the
        // tablet later.
        this.pos = pos.immutable();
        setDirection(direction);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Zero is the ordinal of SOCIAL, so a new tablet starts as that variant.
        builder.define(VARIANT, 0);
    }

    public Variant variant() {
        // floorMod keeps any synced value, even a negative one, inside the array; with one
        // constant every value maps to index 0.
        return Variant.values()[Math.floorMod(entityData.get(VARIANT), Variant.values().length)];
    }

    public void setVariant(Variant variant) {
        entityData.set(VARIANT, variant.ordinal());
        // The box size depends on the variant, so it is rebuilt right after the value changes.
        recalculateBoundingBox();
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Clients learn the variant through synced data after the entity exists, so their box is
        // rebuilt here to match the server's.
        if (VARIANT.equals(key)) recalculateBoundingBox();
    }

    /** A thin box flat against the wall, centred on the tablet's tiles. */
    @Override
    protected AABB calculateBoundingBox(BlockPos pos, Direction direction) {
        Variant variant = variant();
        // Pixels become blocks: 16 pixels is one block, 32 is two.
        double width = variant.sizeX / 16.0D;
        double height = variant.sizeY / 16.0D;
        // Even-sized tablets are centred on a block edge, odd-sized ones on a block centre.
        double alongWall = (variant.sizeX / 16) % 2 == 0 ? 0.5D : 0.0D;
        double upWall = (variant.sizeY / 16) % 2 == 0 ? 0.5D : 0.0D;
        Direction left = direction.getCounterClockWise();
        // Moving 0.46875 against the facing places the centre 1/32 block from the wall side of
        // pos, so the 1/16-thick box spans from that face to 1/16 block out from it.
        Vec3 center = Vec3.atCenterOf(pos).add(direction.getStepX() * -0.46875D, upWall, direction.getStepZ() * -0.46875D)
                .add(left.getStepX() * alongWall, 0.0D, left.getStepZ() * alongWall);
        // A facing along Z means the wall runs along X, so the width goes on X and the thickness
        // on Z; otherwise the two swap.
        boolean alongX = direction.getAxis() == Direction.Axis.Z;
        return AABB.ofSize(center, alongX ? width : 0.0625D, height, alongX ? 0.0625D : width);
    }

    @Override
    public void dropItem(ServerLevel level, Entity breaker) {
        // With entity drops off, neither the sound nor the item happens.
        if (!level.getGameRules().get(GameRules.ENTITY_DROPS)) return;
        playSound(SoundEvents.PAINTING_BREAK, 1.0F, 1.0F);
        // The sound still plays, but a breaker with infinite materials gets no item.
        if (breaker instanceof Player player && player.hasInfiniteMaterials()) return;
        spawnAtLocation(level, getPickResult());
    }

    @Override
    public void playPlacementSound() {
        playSound(SoundEvents.PAINTING_PLACE, 1.0F, 1.0F);
    }

    @Override
    public ItemStack getPickResult() {
        // The dropped item and the pick-block item are the same catalogue entry.
        return new ItemStack(FossilsRegistry.CATALOGUE_ITEMS.get("stone_tablet"));
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity entity) {
        // The facing travels in the spawn packet, as for paintings, so clients hang it right.
        return new ClientboundAddEntityPacket(this, getDirection().get3DDataValue(), getPos());
    }

    @Override
    public void recreateFromPacket(ClientboundAddEntityPacket packet) {
        super.recreateFromPacket(packet);
        // Runs after super so the facing from the packet's data field is applied to the position
        // the packet already set.
        setDirection(Direction.from3DDataValue(packet.getData()));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Saved by name, not ordinal, so reordering the enum leaves saved tablets unchanged.
        output.putString("Variant", variant().name().toLowerCase(Locale.ROOT));
        // The 2D data value covers only horizontal facings, which fits a byte.
        output.putByte("facing", (byte) getDirection().get2DDataValue());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key falls back to SOCIAL, and upper-casing lets the lowercase saved name match
        // the constant names.
        String name = input.getStringOr("Variant", Variant.SOCIAL.name()).toUpperCase(Locale.ROOT);
        Variant variant = Variant.SOCIAL;
        // A name that matches no constant leaves variant as SOCIAL.
        for (Variant candidate : Variant.values()) if (candidate.name().equals(name)) variant = candidate;
        setVariant(variant);
        // A missing facing reads as 0, which from2DDataValue turns into south.
        setDirection(Direction.from2DDataValue(input.getByteOr("facing", (byte) 0)));
    }
}
