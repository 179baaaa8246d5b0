/*
 * A chicken-derived GeckoLib mob whose vanilla egg timer is held at its maximum so that it lays a
 * Fossils species egg on its own timer instead, while its stats, diet and animation names come
 * from the profile passed in. Instead of panicking when hurt, it fights back with a melee goal and
 * a hurt-by target goal. A player holding a bone claims it, and the owner can then change its
 * order, which the server AI step applies by either freezing it or walking it towards the owner.
 * The owner, the order and the egg countdown are saved and restored with the entity.
 */
package net.garnotec.fossilsport;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;

public final class NativeTerrorBirdEntity extends Chicken implements GeoEntity {
    private static final String OWNER_KEY = "FossilOwner";
    private static final String ORDER_KEY = "FossilOrder";
    private static final String EGG_TIME_KEY = "FossilEggTime";

    private final NativeTerrorBirdProfile profile;
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final RawAnimation idleAnimation;
    private final RawAnimation walkAnimation;
    private final RawAnimation runAnimation;
    private final RawAnimation fallAnimation;
    private UUID ownerUuid;
    private DodoOrder order = DodoOrder.WANDER;
    private int fossilEggTime;

    public NativeTerrorBirdEntity(EntityType<? extends Chicken> type, Level level, NativeTerrorBirdProfile profile) {
        super(type, level);
        this.profile = profile;
        // Animation names follow the pattern animation.<speciesId>.<clip>, so the GeckoLib
        // animation file must use the same species id as the profile.
        String prefix = "animation." + profile.speciesId() + ".";
        this.idleAnimation = RawAnimation.begin().thenLoop(prefix + "idle_1");
        this.walkAnimation = RawAnimation.begin().thenLoop(prefix + "walk");
        this.runAnimation = RawAnimation.begin().thenLoop(prefix + "run");
        this.fallAnimation = RawAnimation.begin().thenLoop(prefix + "jump/fall_1");
        // The countdown starts somewhere from 6000 to 12000 ticks, as nextEggTime explains.
        this.fossilEggTime = nextEggTime();
        // Removing the panic goal means a hurt bird no longer flees; the melee goal at priority 2
        // (speed modifier 1.2, keeping the target even when it is out of sight) and the hurt-by
        // target goal make it attack whatever struck it.
        this.goalSelector.removeAllGoals(goal -> goal instanceof PanicGoal);
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, true));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    public static AttributeSupplier.Builder createAttributes(NativeTerrorBirdProfile profile) {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, profile.maximumHealth())
                .add(Attributes.ATTACK_DAMAGE, profile.attackDamage())
                .add(Attributes.FOLLOW_RANGE, 20.0)
                .add(Attributes.TEMPT_RANGE, 12.0)
                .add(Attributes.MOVEMENT_SPEED, profile.movementSpeed());
    }

    @Override
    public void aiStep() {
        // Chicken's aiStep counts eggTime down and lays a vanilla egg once it reaches zero;
        // pinning it to the maximum before and after the super call keeps that from ever
        // happening.
        this.eggTime = Integer.MAX_VALUE;
        super.aiStep();
        this.eggTime = Integer.MAX_VALUE;
        // Because of short-circuit evaluation, the countdown only runs on the server for living
        // adults, so babies never advance it; for example, a value of 1 becomes 0 here and an egg
        // is dropped on this step.
        if (this.level() instanceof ServerLevel serverLevel && this.isAlive() && !this.isBaby() && --this.fossilEggTime <= 0) {
            this.spawnAtLocation(serverLevel, FossilsRegistry.egg(profile.species()));
            this.fossilEggTime = nextEggTime();
            FossilsPort.LOGGER.info("FOSSILS_NATIVE_BIRD_EGG_LAID species={} uuid={} owner={}", profile.speciesId(), this.getUUID(), ownerUuid);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // STAY is re-applied on every server tick, stopping navigation and clearing the target so
        // that even the melee goal cannot pursue.
        if (this.order == DodoOrder.STAY) {
            this.getNavigation().stop();
            this.setTarget(null);
        } else if (this.order == DodoOrder.FOLLOW && ownerUuid != null && tickCount % 10 == 0) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerUuid);
            if (owner != null && owner.level() == level && distanceToSqr(owner) > 12.25) {
                this.getNavigation().moveTo(owner, 1.15);
            }
        }
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return profile.isFood(stack);
    }

    @Nullable
    @Override
    public Chicken getBreedOffspring(ServerLevel level, AgeableMob mate) {
        NativeTerrorBirdEntity child = (NativeTerrorBirdEntity)FossilsNativeEntities.create(profile.species(), level, EntitySpawnReason.BREEDING);
        // The chick inherits the owner but starts with the default WANDER order and a fresh egg
        // countdown.
        if (child != null) child.ownerUuid = ownerUuid;
        return child;
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).is(Items.BONE)) {
            // On the client every bone use reports success at once; ownership checks and order
            // changes happen only on the server.
            if (this.level().isClientSide()) return InteractionResult.SUCCESS;
            // The first player to use a bone on an unowned bird becomes its owner, and the order
            // then changes in that same interaction.
            if (ownerUuid == null) assignOwner(player);
            if (!player.getUUID().equals(ownerUuid)) {
                player.sendSystemMessage(Component.translatable("entity.fossil.not_owner", this.getName()));
                return InteractionResult.FAIL;
            }
            if (!this.level().isClientSide()) {
                this.order = order.next();
                if (order == DodoOrder.STAY) {
                    this.getNavigation().stop();
                }
                player.sendSystemMessage(Component.translatable("entity.fossil.order." + order.translationSuffix(), this.getName()));
                FossilsPort.LOGGER.info("FOSSILS_NATIVE_BIRD_ORDER_CHANGED species={} uuid={} owner={} order={}", profile.speciesId(), this.getUUID(), ownerUuid, order);
            }
            return this.level().isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        return super.mobInteract(player, hand);
    }

    public NativeTerrorBirdProfile profile() {
        return profile;
    }

    @Override
    public boolean canMate(Animal mate) {
        // The type check stops different terror bird species, which share this class, from
        // breeding with each other; super.canMate still applies the usual in-love checks.
        return mate.getType() == this.getType() && super.canMate(mate);
    }

    public void assignOwner(Player player) {
        if (ownerUuid == null) ownerUuid = player.getUUID();
    }

    public void applyCultivationAge() {
        // A negative age makes the bird a baby that takes 192000 ticks to grow up.
        this.setAge(-NativeTerrorBirdProfile.CULTIVATION_AGE_TICKS);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // When there is no owner the key is left out; reading treats a missing, blank or malformed
        // value as no owner.
        if (ownerUuid != null) output.putString(OWNER_KEY, ownerUuid.toString());
        output.putString(ORDER_KEY, order.name());
        output.putInt(EGG_TIME_KEY, fossilEggTime);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        String storedOwner = input.getStringOr(OWNER_KEY, "");
        try {
            ownerUuid = storedOwner.isBlank() ? null : UUID.fromString(storedOwner);
        } catch (IllegalArgumentException invalidOwner) {
            ownerUuid = null;
        }
        order = DodoOrder.fromStored(input.getStringOr(ORDER_KEY, DodoOrder.WANDER.name()));
        // A missing key draws a fresh interval, and a stored value below 1 is raised to 1, which
        // makes the egg due on the next adult aiStep.
        fossilEggTime = Math.max(1, input.getIntOr(EGG_TIME_KEY, nextEggTime()));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>("locomotion", 4, state -> {
            // Being airborne overrides everything else; on the ground a still bird idles and a
            // moving one runs while sprinting or walks otherwise, with a 4-tick blend between
            // clips.
            if (!this.onGround()) return state.setAndContinue(this.fallAnimation);
            return !state.isMoving()
                    ? state.setAndContinue(this.idleAnimation)
                    : state.setAndContinue(this.isSprinting() ? this.runAnimation : this.walkAnimation);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        // The bird never despawns because of distance from players.
        return false;
    }

    private int nextEggTime() {
        // nextInt(6001) gives 0 to 6000, so an interval falls between 6000 and 12000 ticks
        // inclusive.
        return 6000 + random.nextInt(6001);
    }
}
