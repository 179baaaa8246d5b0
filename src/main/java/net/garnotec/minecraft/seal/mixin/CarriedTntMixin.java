/*
 * Adds carrier and armed state to primed TNT as synced entity data, and implements CarriedTnt on
 * it. Both values are written only on the server and reach clients through data syncing. The
 * carrier is held as an entity reference and resolved against the TNT's level on each read. Save
 * and load hooks persist both values, and a tick hook halts an unarmed TNT's client-side tick.
 */
package net.garnotec.minecraft.seal.mixin;

import java.util.Optional;

import net.garnotec.minecraft.seal.combat.CarriedTnt;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PrimedTnt.class)
public abstract class CarriedTntMixin implements CarriedTnt {
	@Unique private static final EntityDataAccessor<Optional<EntityReference<LivingEntity>>> GARNOTEC_CARRIER =
			SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.OPTIONAL_LIVING_ENTITY_REFERENCE);
	@Unique private static final String GARNOTEC_CARRIER_KEY = "GarnotecCarriedTntCarrier";
	@Unique private static final EntityDataAccessor<Boolean> GARNOTEC_ARMED =
			SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.BOOLEAN);

	/**
	 * Runs after the vanilla entries are defined; new TNT starts with no carrier and with armed
	 * set to true.
	 */
	@Inject(method = "defineSynchedData", at = @At("TAIL"))
	private void garnotec$defineCarrier(SynchedEntityData.Builder builder, CallbackInfo ci) {
		builder.define(GARNOTEC_CARRIER, Optional.empty());
		builder.define(GARNOTEC_ARMED, true);
	}

	@Override
	public boolean garnotec$armed() {
		return ((PrimedTnt) (Object) this).getEntityData().get(GARNOTEC_ARMED);
	}

	@Override
	public void garnotec$armed(boolean armed) {
		PrimedTnt self = (PrimedTnt) (Object) this;
		if (self.level().isClientSide()) throw new IllegalStateException("TNT arming is server-owned");
		self.getEntityData().set(GARNOTEC_ARMED, armed);
	}

	/**
	 * On the client an unarmed TNT skips its whole tick; the server tick is never cancelled here.
	 */
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void garnotec$unarmedClient(CallbackInfo ci) {
		if (((PrimedTnt) (Object) this).level().isClientSide() && !this.garnotec$armed()) ci.cancel();
	}

	@Override
	public LivingEntity garnotec$carrier() {
		PrimedTnt self = (PrimedTnt) (Object) this;
		// An empty reference is passed on as null, and the lookup is limited to this TNT's level,
		// which matches the same-level rule the setter enforces.
		return EntityReference.getLivingEntity(self.getEntityData().get(GARNOTEC_CARRIER).orElse(null), self.level());
	}

	@Override
	public void garnotec$carrier(LivingEntity value) {
		PrimedTnt self = (PrimedTnt) (Object) this;
		if (self.level().isClientSide()) throw new IllegalStateException("Carrier identity is server-owned");
		// Null passes this check and clears the carrier below.
		if (value != null && value.level() != self.level()) throw new IllegalArgumentException("Foreign carrier dimension");
		self.getEntityData().set(GARNOTEC_CARRIER, value == null ? Optional.empty() : Optional.of(EntityReference.of(value)));
	}

	/**
	 * The carrier key is written only when a carrier is set, while armed is always written.
	 */
	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void garnotec$saveCarrier(ValueOutput output, CallbackInfo ci) {
		((PrimedTnt) (Object) this).getEntityData().get(GARNOTEC_CARRIER).ifPresent(reference -> reference.store(output, GARNOTEC_CARRIER_KEY));
		output.putBoolean("GarnotecCarriedTntArmed", this.garnotec$armed());
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void garnotec$readCarrier(ValueInput input, CallbackInfo ci) {
		// A missing carrier key leaves the carrier empty, and a missing armed key loads as armed,
		// the same default that defineSynchedData uses.
		EntityReference<LivingEntity> reference = EntityReference.read(input, GARNOTEC_CARRIER_KEY);
		((PrimedTnt) (Object) this).getEntityData().set(GARNOTEC_CARRIER, Optional.ofNullable(reference));
		((PrimedTnt) (Object) this).getEntityData().set(GARNOTEC_ARMED, input.getBooleanOr("GarnotecCarriedTntArmed", true));
	}
}
