/*
 * Mammal entity whose behaviour branches on profile(), which is looked up each call from the
 * entity type's registry path. Mammoth and Elasmotherium have fur: shearing sets a synced flag,
 * and feeding points then build up in woolFood until the fur regrows. Mammoths get a flock that
 * aiStep ticks, and they gain weakness in biomes tagged too warm while unsheared. Megaloceros
 * pairs link to each other after a successful layEgg, so MateDefense can target whatever last hurt
 * the mate.
 */
package net.garnotec.fossilsport;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public final class NativeMammalEntity extends NativePrehistoricEntity implements FossilsShearable {
    /**
     * Target goal that turns a Megaloceros on the last attacker of its linked mate.
     */
    public static final class MateDefense extends TargetGoal {
        private final NativeMammalEntity deer;
        /**
         * The mate's last-hurt timestamp already answered, so the same hit does not trigger the
         * goal again.
         */
        private int timestamp;
        public MateDefense(NativeMammalEntity deer) {
            super(deer, false);
            this.deer = deer;
        }
        @Override
        public boolean canUse() {
            // Runs only when not scared, when order() is 0, and while the mate is alive.
            if (deer.scared() || deer.order() != 0 || deer.lastMate == null || !deer.lastMate.isAlive()) return false;
            // Assigned even when canUse then returns false; start relies on it being set by the
            // last successful check.
            targetMob = deer.lastMate.getLastHurtByMob();
            return deer.lastMate.getLastHurtByMobTimestamp() != timestamp && targetMob != null
                    && deer.canAttack(targetMob) && canAttack(targetMob, TargetingConditions.DEFAULT);
        }
        @Override public void start() {
            super.start(); deer.setTarget(targetMob); timestamp = deer.lastMate.getLastHurtByMobTimestamp();
        }
    }
    private static final EntityDataAccessor<Boolean> SHEARED =
            SynchedEntityData.defineId(NativeMammalEntity.class, EntityDataSerializers.BOOLEAN);
    private static final TagKey<Biome> TOO_WARM = TagKey.create(Registries.BIOME, FossilsRegistry.id("mammoth_too_warm"));
    /**
     * Feeding points gathered since shearing, counted only while sheared.
     */
    private int woolFood;
    /**
     * Non-null only for mammoths, so flock() returns null for every other species.
     */
    private PrehistoricFlock flock;
    private NativeMammalEntity lastMate;
    public NativeMammalEntity(EntityType<? extends NativeMammalEntity> type, Level level) {
        super(type, level);
    }
    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Every species except Smilodon gets the flee goal.
        if (profile() != PrehistoricProfile.SMILODON) goalSelector.addGoal(3, new PrehistoricFleeGoal(this, 1D));
        if (profile() == PrehistoricProfile.MAMMOTH) {
            flock = new PrehistoricFlock(this, 7); goalSelector.addGoal(0, flock.buildGoal());
            goalSelector.addGoal(21, flock.wanderGoal());
        }
        if (profile() == PrehistoricProfile.MEGALOCEROS) targetSelector.addGoal(4, new MateDefense(this));
    }
    @Override public PrehistoricFlock flock() { return flock; }
    @Override
    public void aiStep() {
        // Applies Weakness amplifier 1 for 60 ticks, again each time it runs out; sheared mammoths
        // are exempt.
        if (!level().isClientSide() && profile() == PrehistoricProfile.MAMMOTH && level().getBiome(blockPosition()).is(TOO_WARM)
                && getEffect(MobEffects.WEAKNESS) == null && !sheared())
            addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 1));
        super.aiStep(); if (!level().isClientSide() && flock != null) flock.tick();
    }
    @Override
    public boolean layEgg(NativePrehistoricEntity partner) {
        boolean result = super.layEgg(partner);
        if (result && profile() == PrehistoricProfile.MEGALOCEROS && partner instanceof NativeMammalEntity deer) {
            // Links both partners so either one defends the other.
            lastMate = deer; deer.lastMate = this;
        }
        return result;
    }
    @Override
    public PrehistoricProfile profile() {
        // Throws if the registry path has no matching profile.
        return Objects.requireNonNull(PrehistoricProfile.find(BuiltInRegistries.ENTITY_TYPE.getKey(getType()).getPath()));
    }
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); builder.define(SHEARED, false); }
    public boolean hasFur() { return profile() == PrehistoricProfile.MAMMOTH || profile() == PrehistoricProfile.ELASMOTHERIUM; }
    public boolean sheared() { return entityData.get(SHEARED); }
    public void setSheared(boolean value) { entityData.set(SHEARED, value); }
    public int woolFood() { return woolFood; }
    /**
     * Fur species produced at cultivation age start out sheared.
     */
    @Override public void applyCultivationAge() { super.applyCultivationAge(); if (hasFur()) setSheared(true); }
    @Override public void feedPoints(int points) {
        super.feedPoints(points);
        if (!hasFur() || !sheared() || points <= 0) return;
        // Adding in long and capping at Integer.MAX_VALUE prevents overflow.
        woolFood = (int) Math.min(Integer.MAX_VALUE, (long) woolFood + points);
        // Example: an Elasmotherium at 120 fed 10 reaches 130, which is at least 125, so the fur
        // returns and the counter drops to 0, discarding the extra 5.
        if (woolFood >= furRegrowthFood()) { setSheared(false); woolFood = 0; }
    }
    public int furRegrowthFood() { return profile() == PrehistoricProfile.ELASMOTHERIUM ? 125 : 150; }
    public boolean readyForShearing() { return isAlive() && hasFur() && !sheared() && !young(); }
    @Override
    public boolean tryShear(ServerLevel level, SoundSource source, ItemStack tool) {
        if (!readyForShearing()) return false;
        // Fur item id is "fur_" plus the profile id; throws if that item is not registered.
        Item fur = BuiltInRegistries.ITEM.getOptional(FossilsRegistry.id("fur_" + profile().id)).orElseThrow();
        // Mammoths drop 1 to 20 fur, Elasmotherium 1 to 10.
        int amount = 1 + random.nextInt(profile() == PrehistoricProfile.MAMMOTH ? 20 : 10);
        // If the drop fails, the animal stays unsheared and the sound is not played.
        if (!FossilsInventory.drop(level, this, new ItemStack(fur, amount))) return false;
        setSheared(true);
        level.playSound(null, this, SoundEvents.SHEEP_SHEAR, source, 1F, 1F);
        return true;
    }
    @Override public Item orderItem() { return profile() == PrehistoricProfile.SMILODON ? Items.BONE : Items.STICK; }
    @Override
    public float genderScale() {
        // Females and unlisted species use scale 1; listed males are larger.
        return !male() ? 1F : switch (profile()) {
            case MAMMOTH -> 1.15F;
            case MEGALOCEROS, ELASMOTHERIUM -> 1.2F;
            case PLATYBELODON -> 1.1F;
            default -> 1F;
        };
    }
    @Override
    public PrehistoricProfile.Response response() {
        // Adult male Megaloceros are territorial; females and young are scared.
        return profile() == PrehistoricProfile.MEGALOCEROS
                ? male() && !young() ? PrehistoricProfile.Response.TERRITORIAL : PrehistoricProfile.Response.SCARED
                : super.response();
    }
    @Override
    public double targetScale() {
        return profile() == PrehistoricProfile.SMILODON ? 2 :
                profile() == PrehistoricProfile.MAMMOTH ? 1.5 : 1;
    }
    @Override
    public double getFluidJumpThreshold() {
        // Elasmotherium use 35% of their box height as the fluid jump threshold.
        return profile() == PrehistoricProfile.ELASMOTHERIUM ? 0.35 * getBbHeight() : super.getFluidJumpThreshold();
    }
    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        EntityDimensions dimensions = super.getDefaultDimensions(pose);
        // A sleeping Platybelodon keeps its width but drops to 60% of its height.
        return isSleeping() && profile() == PrehistoricProfile.PLATYBELODON ? dimensions.scale(1, 0.6F) : dimensions;
    }
    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // Riders sit 0.35 higher on mammoths and 0.35 lower on Megaloceros.
        return super.getPassengerAttachmentPoint(passenger, dimensions, scale)
                .add(0, profile() == PrehistoricProfile.MAMMOTH ? 0.35 :
                        profile() == PrehistoricProfile.MEGALOCEROS ? -0.35 : 0, 0);
    }
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack tool = player.getItemInHand(hand);
        if (tool.is(Items.SHEARS) && hasFur()) {
            // Sheared or young animals only get a message, and the shears take no damage.
            if (sheared() || young()) return FossilsDinopedia.feedback(player, sheared()
                    ? "No fur to shear yet. Feeding helps it regrow." : "Too young to shear.");
            // Only the server shears and wears the tool; the client just reports SUCCESS.
            if (level() instanceof ServerLevel level) {
                if (!tryShear(level, SoundSource.PLAYERS, tool)) return InteractionResult.FAIL;
                gameEvent(GameEvent.SHEAR, player);
                tool.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                        ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }
    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Sheared", sheared());
        // Despite the key name, this stores the woolFood feeding points.
        out.putInt("WoolRegenTicks", woolFood);
    }
    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        setSheared(in.getBooleanOr("Sheared", false));
        // Clamped into the range 0 to 149 on load.
        woolFood = Math.clamp(in.getIntOr("WoolRegenTicks", 0), 0, 149);
    }
}
