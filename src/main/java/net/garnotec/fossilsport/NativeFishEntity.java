/*
 * A GeckoLib-animated fish entity holds an integer age, where a negative value marks a baby, and
 * an egg cooldown. A synced BABY flag mirrors the sign of the age and refreshes the hitbox on both
 * sides. The server counts the cooldown down every tick. Once the fish is in water, adult and off
 * cooldown, it lays an egg with the nearest adult of its type and both cooldowns restart. Age and
 * cooldown go into world saves and bucket data, and the species is resolved from the entity type's
 * registry path.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class NativeFishEntity extends AbstractFish implements GeoEntity {
    private static final EntityDataAccessor<Boolean> BABY = SynchedEntityData.defineId(NativeFishEntity.class, EntityDataSerializers.BOOLEAN);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int age;
    /**
     * A new fish waits 12000 to 23999 ticks before it can first lay eggs.
     */
    private int eggCooldown = random.nextInt(12000) + 12000;

    public NativeFishEntity(EntityType<? extends NativeFishEntity> type, Level level) {
        super(type, level);
        moveControl = new SmoothSwimmingMoveControl(
                this,
                85,
                10,
                0.2F,
                0.1F,
                true
        );
        lookControl = new SmoothSwimmingLookControl(this, 10);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D);
    }

    public FossilSpecies species() {
        // requireNonNull throws if no FossilSpecies matches the registry path of this entity type.
        return Objects.requireNonNull(FossilSpecies.find(BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath()));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(BABY, false);
    }

    public int fishAge() {
        return age;
    }

    public void setFishAge(int value) {
        this.age = value;
        // Only the sign of the age is synced: a negative age is a baby, and 0 or more is an adult.
        entityData.set(BABY, value < 0);
    }

    public int eggCooldown() {
        return eggCooldown;
    }

    @Override
    public boolean isBaby() {
        return entityData.get(BABY);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (BABY.equals(key)) {
            // Refreshing on the flag change keeps the hitbox in step with the baby state on the
            // client too.
            refreshDimensions();
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Age", age);
        out.putInt("AbsoluteEggCooldown", eggCooldown);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        setFishAge(in.getIntOr("Age", 0));
        // A missing key keeps the cooldown rolled at construction; a negative stored value becomes
        // 0.
        eggCooldown = Math.clamp(in.getIntOr("AbsoluteEggCooldown", eggCooldown), 0, Integer.MAX_VALUE);
    }

    @Override
    public ItemStack getBucketItemStack() {
        return new ItemStack(FossilsFish.bucket(species()));
    }

    @Override
    public void saveToBucketTag(ItemStack stack) {
        super.saveToBucketTag(stack);
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> {
            tag.putInt("Age", age);
            tag.putInt("AbsoluteEggCooldown", eggCooldown);
            tag.putString("FossilSpecies", species().id());
        });
    }

    @Override
    public void loadFromBucketTag(CompoundTag tag) {
        super.loadFromBucketTag(tag);
        // Each key is applied only if present; otherwise the field keeps its constructed value.
        if (tag.contains("Age")) setFishAge(tag.getIntOr("Age", 0));
        if (tag.contains("AbsoluteEggCooldown")) {
            eggCooldown = Math.max(0, tag.getIntOr("AbsoluteEggCooldown", eggCooldown));
        }
    }

    @Override
    protected SoundEvent getFlopSound() {
        return SoundEvents.COD_FLOP;
    }

    @Override
    public void travel(Vec3 input) {
        // While in water under its own AI, the fish applies its input, moves, damps velocity by
        // 0.9 and, with no target, sinks 0.005 per tick.
        if (isEffectiveAi() && isInWater()) {
            moveRelative(getSpeed(), input);
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.9D));
            if (getTarget() == null) {
                setDeltaMovement(getDeltaMovement().add(0.0D, -0.005D, 0.0D));
            }
        } else {
            super.travel(input);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // The sprint flag follows the move control, turning on at a speed modifier of 1.25 or
        // more.
        setSprinting(getMoveControl().getSpeedModifier() >= 1.25D);
    }

    @Override
    public void tick() {
        super.tick();
        // The cooldown counts down even out of water or as a baby, but laying needs water, an age
        // of 0 or more, and a cooldown of 0.
        if (!(level() instanceof ServerLevel server) || !isAlive()) return;
        if (eggCooldown > 0) eggCooldown--;
        if (!isInWater() || age < 0 || eggCooldown > 0) return;
        NativeFishEntity mate = null;
        double closest = Double.MAX_VALUE;
        // Candidates come from this fish's box grown by 2 blocks on each side, must be alive
        // adults of the same type, and are not checked for their own cooldown. The <= comparison
        // lets a later candidate at equal distance replace an earlier one.
        for (NativeFishEntity other : server.getEntitiesOfClass(
                NativeFishEntity.class,
                getBoundingBox().inflate(2.0D),
                e -> e != this && e.isAlive() && e.getType() == getType() && e.fishAge() >= 0
        )) {
            if (distanceToSqr(other) <= closest) {
                mate = other;
                closest = distanceToSqr(other);
            }
        }
        // Both cooldowns restart at 48000 to 95999 ticks only if the egg was dropped; otherwise
        // the attempt repeats on the next tick.
        if (mate != null && FossilsInventory.drop(server, this, new ItemStack(FossilsRegistry.egg(species())))) {
            eggCooldown = 48000 + random.nextInt(48000);
            mate.eggCooldown = 48000 + random.nextInt(48000);
        }
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The Dinopedia item is recognised by its registry key rather than by an item reference.
        if (BuiltInRegistries.ITEM.getKey(player.getItemInHand(hand).getItem())
                .equals(FossilsRegistry.id("dinopedia"))) {
            FossilsDinopedia.open(this, player);
            return InteractionResult.SUCCESS;
        }
        // A water bucket captures the fish; any other item falls through to the fish default.
        return player.getItemInHand(hand).is(Items.WATER_BUCKET)
                ? FossilsMobBucketItem.capture(this, player, hand)
                : super.mobInteract(player, hand);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The "fish" controller blends over 4 ticks. It loops swim while moving in water, idle
        // while still in water and beached out of water.
        controllers.add(new AnimationController<>(
                "fish",
                4,
                state -> state.setAndContinue(RawAnimation.begin().thenLoop(FossilsFish.animation(
                        species(),
                        isInWater() ? state.isMoving() ? "swim" : "idle" : "beached"
                )))
        ));
    }
}
