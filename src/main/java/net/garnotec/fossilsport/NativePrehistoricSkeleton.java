/*
 * Makes an assembled specimen entity whose profile name and age are synced. Its size is
 * interpolated between the profile's minimum and maximum scale by age over adult days. An empty
 * main-hand click turns it toward the player, or nudges it with sneak. A bone raises its age by
 * one until adult. The first accepted damage starts recovery: the fossil drops first, then bones
 * equal to the age, and a tick retry every 20 ticks continues until all drops succeed, after which
 * the entity discards itself. Recovery progress is saved.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Server-owned assembled specimen. Adding bones advances its age/scale; damaging it drops the fossil and bones, then removes it. */
public final class NativePrehistoricSkeleton extends Entity implements GeoEntity {
    private static final EntityDataAccessor<Integer> AGE = SynchedEntityData.defineId(NativePrehistoricSkeleton.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<String> TYPE = SynchedEntityData.defineId(NativePrehistoricSkeleton.class, EntityDataSerializers.STRING);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * recovering is set on the first accepted hit. busy blocks reentry into recover.
     * fossilReturned and bonesRemaining track drop progress across retries and saves.
     */
    private boolean recovering, busy, fossilReturned; private int bonesRemaining;

    public NativePrehistoricSkeleton(EntityType<? extends NativePrehistoricSkeleton> type, Level level) { super(type, level); this.refreshDimensions(); }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(AGE, 0); builder.define(TYPE, "TRICERATOPS"); }
    /**
     * An unknown profile name falls back to TRICERATOPS.
     */
    public PrehistoricProfile profile() { try { return PrehistoricProfile.valueOf(this.entityData.get(TYPE)); } catch (IllegalArgumentException ignored) { return PrehistoricProfile.TRICERATOPS; } }
    public void setProfile(PrehistoricProfile profile) { this.entityData.set(TYPE, profile.name()); this.refreshDimensions(); }
    public int age() { return Math.max(0, this.entityData.get(AGE)); }
    /**
     * Integer division by 24000 ticks per day. For example, 96000 adult ticks give 4 days.
     */
    public int adultDays() { return this.profile().data(this.level()).adultTicks / 24_000; }
    public void setAge(int age) { this.entityData.set(AGE, Math.max(0, age)); }
    /**
     * Example: age 2 of 4 days gives t = 0.5, so minScale 0.2 and maxScale 1.0 give 0.6. Ages past
     * adult clamp to maxScale.
     */
    public float skeletonScale() { PrehistoricProfile.Values data = this.profile().data(this.level()); return Mth.lerp(Mth.clamp((float) this.age() / this.adultDays(), 0F, 1F), data.minScale, data.maxScale); }
    @Override public EntityDimensions getDimensions(Pose pose) { return FossilsSkeletons.dimensions(this.profile()).scale(this.skeletonScale()); }
    @Override protected AABB makeBoundingBox(Vec3 position) { return this.getDimensions(this.getPose()).makeBoundingBox(position); }
    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> key) { super.onSyncedDataUpdated(key); if (key.equals(AGE) || key.equals(TYPE)) this.refreshDimensions(); }
    /**
     * Widens the culling box to cover each multipart definition. The larger of |x| and |z| plus
     * half the width gives the radius, and |y| plus height gives the height, all times the
     * skeleton scale.
     */
    public AABB cullingBounds() { double radius = this.getBbWidth() / 2D, height = this.getBbHeight(), scale = this.skeletonScale(); for (FossilsMultipart.Definition definition : FossilsMultipart.definitions(this.profile())) { radius = Math.max(radius, (Math.max(Math.abs(definition.offset().x), Math.abs(definition.offset().z)) + definition.width() / 2F) * scale); height = Math.max(height, (Math.abs(definition.offset().y) + definition.height()) * scale); } return new AABB(this.getX() - radius, this.getY(), this.getZ() - radius, this.getX() + radius, this.getY() + height, this.getZ() + radius); }
    /**
     * No longer targetable once recovery has started.
     */
    @Override public boolean isPickable() { return !this.isRemoved() && !this.recovering; }
    @Override public float getYHeadRot() { return this.getYRot(); }
    @Override public void setYHeadRot(float yaw) { this.setYRot(yaw); }

    @Override public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // Passes for the off hand, during recovery, after removal, or for players who cannot
        // build.
        if (hand != InteractionHand.MAIN_HAND || this.recovering || this.isRemoved() || !player.getAbilities().mayBuild) return InteractionResult.PASS;
        ItemStack held = player.getItemInHand(hand);
        if (held.isEmpty()) {
            if (!this.level().isClientSide()) {
                // With sneak, moves 1% of the horizontal distance toward the player. Otherwise it
                // sets yaw from atan2 minus 90 degrees so it faces the player.
                if (player.isShiftKeyDown()) this.setPos(this.getX() + (player.getX() - this.getX()) * .01D, this.getY(), this.getZ() + (player.getZ() - this.getZ()) * .01D);
                else this.setYRot(Mth.wrapDegrees((float) (Mth.atan2(player.getZ() - this.getZ(), player.getX() - this.getX()) * 180D / (float) Math.PI) - 90F));
                // Marks the entity so the new position or rotation is sent to clients.
                this.needsSync = true;
            }
            return InteractionResult.SUCCESS;
        }
        // Bones are accepted only while age is below adult days.
        if (held.is(Items.BONE) && this.age() < this.adultDays()) {
            if (!this.level().isClientSide()) { this.setAge(this.age() + 1); held.shrink(1); player.inventoryMenu.broadcastChanges(); this.playSound(SoundEvents.SKELETON_AMBIENT, .8F, 1F); }
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Rejects zero or negative damage, removed entities, reentrant calls, and players who
        // cannot build.
        if (amount <= 0F || this.isRemoved() || this.busy || source.getEntity() instanceof Player player && !player.getAbilities().mayBuild) return false;
        // The bones to return equal the bones added, capped at adult days.
        if (!this.recovering) { this.recovering = true; this.bonesRemaining = Math.min(this.age(), this.adultDays()); this.playSound(SoundEvents.SKELETON_HURT, 1F, (this.random.nextFloat() - this.random.nextFloat()) * .2F + 1.5F); }
        this.recover(level); return true;
    }
    private void recover(ServerLevel level) {
        if (this.busy || this.isRemoved()) return; this.busy = true;
        try {
            // The fossil drops first. If its drop fails, recovery stops and is retried later, and
            // fossilReturned keeps it from dropping twice.
            if (!this.fossilReturned) { if (!FossilsInventory.drop(level, this, new ItemStack(FossilsSkeletons.fossil(this.profile())))) return; this.fossilReturned = true; }
            // Bones drop in stacks of at most the bone max stack size. With 70 remaining and a 64
            // max, that is 64 then 6. The counter drops only after a successful drop.
            while (this.bonesRemaining > 0) { int stackSize = Math.min(this.bonesRemaining, Items.BONE.getDefaultInstance().getMaxStackSize()); if (!FossilsInventory.drop(level, this, new ItemStack(Items.BONE, stackSize))) return; this.bonesRemaining -= stackSize; }
            this.discard();
        } finally { this.busy = false; }
    }
    /**
     * Retries pending recovery every 20 ticks on the server.
     */
    @Override public void tick() { super.tick(); if (this.recovering && this.level() instanceof ServerLevel level && this.tickCount % 20 == 0) this.recover(level); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putInt("Age", this.age()); output.putString("Type", this.profile().name()); output.putBoolean("Recovering", this.recovering); output.putBoolean("FossilReturned", this.fossilReturned); output.putInt("BonesRemaining", this.bonesRemaining); }
    /**
     * The profile is set before clamping so adultDays uses the loaded type. Drop progress loads
     * only if recovering, with bones clamped to 0..adultDays.
     */
    @Override protected void readAdditionalSaveData(ValueInput input) { PrehistoricProfile type; String raw = input.getStringOr("Type", "TRICERATOPS"); try { type = PrehistoricProfile.valueOf(raw); } catch (IllegalArgumentException ignored) { type = PrehistoricProfile.TRICERATOPS; } this.setProfile(type); this.setAge(input.getIntOr("Age", 0)); this.recovering = input.getBooleanOr("Recovering", false); this.fossilReturned = this.recovering && input.getBooleanOr("FossilReturned", false); this.bonesRemaining = this.recovering ? Mth.clamp(input.getIntOr("BonesRemaining", 0), 0, this.adultDays()) : 0; }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
