/*
 * A living entity that never moves itself, carries no equipment, smokes every tick and discards
 * itself on the server once its age reaches 18000 ticks. When a server player interacts with it,
 * it calls AnuTravel.request with the TREASURE destination and the entity's block position. The
 * server copies tickCount into SAVED_AGE every 20 ticks and after loading, and onSyncedDataUpdated
 * writes that value back into the client's tickCount, so both sides count the same lifespan.
 */
package net.garnotec.fossilsport;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class AnuDead extends LivingEntity {
    /**
     * Synced copy of tickCount. It starts at 0 and is pushed by tick and by
     * readAdditionalSaveData.
     */
    private static final EntityDataAccessor<Integer> SAVED_AGE = SynchedEntityData.defineId(AnuDead.class, EntityDataSerializers.INT);
    /**
     * Lifespan in ticks; at the usual 20 ticks per second, 18000 is fifteen minutes.
     */
    private static final int MAX_LIFESPAN = 18000;

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SAVED_AGE, 0);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> pKey) {
        super.onSyncedDataUpdated(pKey);
        // Clients take the server's age so the lifespan stays in step
        if (SAVED_AGE.equals(pKey) && level().isClientSide())
            tickCount = entityData.get(SAVED_AGE);
    }

    public AnuDead(EntityType<? extends LivingEntity> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.MAX_HEALTH, 300);
    }

    @Override
    public void travel(Vec3 pTravelVector) {
        // Super is skipped, so motion from input, gravity or knockback is cleared each step
        // instead of being applied.
        this.setDeltaMovement(0, 0, 0);
    }

    private static final List<ItemStack> ARMOR = NonNullList.withSize(1, ItemStack.EMPTY);

    @NotNull
    @Override
    public ItemStack getItemBySlot(EquipmentSlot pSlot) {
        return ItemStack.EMPTY;
    }

    @Override
    public void setItemSlot(EquipmentSlot pSlot, ItemStack pStack) {
    }

    @Override
    public @NotNull HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public @NotNull InteractionResult interact(Player pPlayer, InteractionHand pHand, Vec3 pHit) {
        // Only the server side starts travel. The boolean from request, which is false when
        // throttled or when no single provider exists, is not used, so the interaction reports
        // success either way.
        if (pPlayer instanceof ServerPlayer player) {
            AnuTravel.request(player, AnuTravel.Destination.TREASURE, blockPosition());
            return InteractionResult.SUCCESS_SERVER;
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("AnuAge", tickCount);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key reads as 0 and a negative stored age is clamped to 0. Setting SAVED_AGE
        // afterwards lets clients pick up the loaded age.
        tickCount = Math.max(0, input.getIntOr("AnuAge", 0));
        entityData.set(SAVED_AGE, tickCount);
    }

    @Override
    public void tick() {
        // The synced value is refreshed at ticks 0, 20, 40 and so on, rather than every tick.
        if (!level().isClientSide() && tickCount % 20 == 0)
            entityData.set(SAVED_AGE, tickCount);
        if (!level().isClientSide() && tickCount >= MAX_LIFESPAN) {
            discard();
        }
        if (tickCount == 40) {
            playSound(FossilsAnu.sound("anu_death"), 1, 1);
        }
        for (int ii = 0; ii < 2; ii++)
            level().addParticle(ParticleTypes.SMOKE, getX(), getY(), getZ(), 0, 0.1, 0);
        super.tick();
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // Super is never called, so no source lowers its health. Only the fellOutOfWorld source,
        // matched by reference, has any effect, and it removes the entity outright.
        if (damageSource == damageSources().fellOutOfWorld()) {
            discard();
            return true;
        }
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity pTarget) {
        return true;
    }

    @Override
    protected float getSoundVolume() {
        return 5;
    }
}
