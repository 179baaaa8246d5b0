/*
 * Provides an invisible, gravity-free entity that a player rides while sitting on the lower half
 * of a CatalogChairBlock. configure records the chair block and the rider's current block, centres
 * the seat on the chair and turns it to the chair's facing. Each tick keeps the seat and its rider
 * aligned with the chair. On the server, the seat removes itself once it is empty or the chair's
 * lower half is gone. Dismounting tries the remembered block first. Both positions are saved, and
 * where seatPos is unset the entity's own block stands in for it.
 */
package net.garnotec.vineryport;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.DismountHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class VinerySeat extends Entity {
	private BlockPos seatPos;
	private BlockPos returnPos;

	public VinerySeat(EntityType<?> type, Level level) {
		super(type, level);
		setNoGravity(true);
		setInvisible(true);
	}

	public void configure(BlockPos pos, Player player) {
		seatPos = pos.immutable();
		returnPos = player.blockPosition();
		// The 0.5 offsets centre the seat horizontally, and 0.05 lifts it just above the block's
		// base. positionRider places the rider at exactly this point.
		setPos(pos.getX() + 0.5, pos.getY() + 0.05, pos.getZ() + 0.5);
		// getValue throws if the block at pos has no FACING property, so pos must hold a
		// CatalogChairBlock when configure runs.
		setYRot(level().getBlockState(pos).getValue(CatalogChairBlock.FACING).toYRot());
		// Setting yRotO as well stops the rotation from being interpolated from its previous
		// value.
		yRotO = getYRot();
	}

	public boolean occupies(BlockPos pos) {
		// Until seatPos is set, the seat counts as occupying the block it stands in.
		return pos.equals(seatPos == null ? blockPosition() : seatPos);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Damage is always refused, so attacks cannot break the seat.
		return false;
	}

	@Override
	protected boolean canAddPassenger(Entity passenger) {
		// Only players can ride, and only one at a time.
		return passenger instanceof Player && getPassengers().isEmpty();
	}

	@Override
	protected void positionRider(Entity passenger, MoveFunction moveFunction) {
		moveFunction.accept(passenger, getX(), getY(), getZ());
	}

	@Override
	public void onPassengerTurned(Entity passenger) {
		if (passenger instanceof LivingEntity living) {
			// Pins the rider's body rotation, current and previous, to the seat's yaw, which is
			// the chair's facing.
			living.setYBodyRot(getYRot());
			living.yBodyRotO = getYRot();
		}
	}

	@Override
	public void tick() {
		super.tick();
		// Fills seatPos for seats that were never configured. tick runs on both sides, so client
		// copies also get a position.
		if (seatPos == null) {
			seatPos = blockPosition();
		}
		BlockState state = level().getBlockState(seatPos);
		// The seat removes itself once empty or when the chair below is gone
		if (!level().isClientSide() && (getPassengers().isEmpty()
				|| !(state.getBlock() instanceof CatalogChairBlock)
				|| state.getValue(CatalogChairBlock.HALF) != DoubleBlockHalf.LOWER)) {
			ejectPassengers();
			discard();
			return;
		}
		// This is checked again because the client skips the removal branch above. On the server
		// it always holds at this point.
		if (state.getBlock() instanceof CatalogChairBlock) {
			setYRot(state.getValue(CatalogChairBlock.FACING).toYRot());
			yRotO = getYRot();
		}
		for (Entity passenger : getPassengers()) {
			// Zeroing velocity every tick keeps the rider from drifting off the seat.
			passenger.setDeltaMovement(Vec3.ZERO);
			onPassengerTurned(passenger);
		}
	}

	@Override
	public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
		// Prefer the spot the player sat down from, then any safe spot around the chair
		if (returnPos != null) {
			// The rider's own type decides how much space is needed. A null result means there is
			// no room at the remembered block.
			Vec3 safe = DismountHelper.findSafeDismountLocation(passenger.getType(), level(), returnPos, true);
			if (safe != null) {
				return safe;
			}
		}
		BlockPos origin = seatPos == null ? blockPosition() : seatPos;
		// The offsets are x/z steps around the seat, ordered by the seat's direction. Each is
		// tried at the chair's height, and the first safe spot wins.
		for (int[] offset : DismountHelper.offsetsForDirection(getDirection())) {
			Vec3 safe = DismountHelper.findSafeDismountLocation(passenger.getType(), level(), origin.offset(offset[0], 0, offset[1]), true);
			if (safe != null) {
				return safe;
			}
		}
		return super.getDismountLocationForPassenger(passenger);
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
		// Each missing seat coordinate falls back to the matching coordinate of the entity's
		// current block.
		seatPos = new BlockPos(input.getIntOr("spx", blockPosition().getX()), input.getIntOr("spy", blockPosition().getY()), input.getIntOr("spz", blockPosition().getZ()));
		// Without the has_return flag, returnPos stays null and dismounting goes straight to the
		// spots around the chair.
		if (input.getBooleanOr("has_return", false)) {
			returnPos = new BlockPos(input.getIntOr("rx", 0), input.getIntOr("ry", 0), input.getIntOr("rz", 0));
		}
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
		BlockPos pos = seatPos == null ? blockPosition() : seatPos;
		output.putInt("spx", pos.getX());
		output.putInt("spy", pos.getY());
		output.putInt("spz", pos.getZ());
		if (returnPos != null) {
			output.putBoolean("has_return", true);
			output.putInt("rx", returnPos.getX());
			output.putInt("ry", returnPos.getY());
			output.putInt("rz", returnPos.getZ());
		}
	}
}
