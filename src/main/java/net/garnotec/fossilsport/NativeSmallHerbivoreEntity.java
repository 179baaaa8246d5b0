/*
 * A small dinosaur mob built on the chicken and configured by a NativeSmallHerbivoreProfile, which
 * sets its stats, food, animation names and whether it fights back. The first player to use a
 * stick on it becomes its owner, and each later stick use by that owner steps its order forward.
 * The server AI tick then holds it in place on STAY or walks it toward the owner on FOLLOW. Owner
 * and order are saved and loaded under their own keys, babies inherit the parent's owner, and a
 * GeckoLib controller picks the fall, idle, walk or run loop from the mob's motion.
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

public final class NativeSmallHerbivoreEntity extends Chicken implements GeoEntity {
    private static final String OWNER_KEY = "FossilOwner";
    private static final String ORDER_KEY = "FossilOrder";

    /**
     * Fixed at construction; stats, food, breeding species and animation names all come from it.
     */
    private final NativeSmallHerbivoreProfile profile;
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final RawAnimation idleAnimation;
    private final RawAnimation walkAnimation;
    private final RawAnimation runAnimation;
    private final RawAnimation fallAnimation;

    /**
     * Null until a stick is used on the mob, assignOwner is called, or a saved owner is loaded;
     * assignOwner never overwrites an existing owner.
     */
    private @Nullable UUID ownerUuid;
    /**
     * Starts at WANDER, which neither branch of customServerAiStep acts on, so a new mob runs only
     * its inherited AI.
     */
    private DodoOrder order = DodoOrder.WANDER;

    public NativeSmallHerbivoreEntity(
        final EntityType<? extends Chicken> type,
        final Level level,
        final NativeSmallHerbivoreProfile profile
    ) {
        super(type, level);
        this.profile = profile;

        // For speciesId "dryosaurus" the idle loop is animation.dryosaurus.idle, so the model's
        // animation file must use exactly these names.
        final String prefix = "animation." + profile.speciesId() + ".";
        this.idleAnimation = RawAnimation.begin().thenLoop(prefix + "idle");
        this.walkAnimation = RawAnimation.begin().thenLoop(prefix + "walk");
        this.runAnimation = RawAnimation.begin().thenLoop(prefix + "run");
        this.fallAnimation = RawAnimation.begin().thenLoop(prefix + "jump/fall");

        // Only territorial species get the melee goal at top priority and the retaliation target
        // goal.
        if (profile.territorial()) {
            this.goalSelector.addGoal(0, new MeleeAttackGoal(this, 1.15, true));
            this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        }
    }

    public static AttributeSupplier.Builder createAttributes(final NativeSmallHerbivoreProfile profile) {
        // Follow range 18 and tempt range 12 are the same for every species; health, damage and
        // speed come from the profile.
        return Mob.createMobAttributes()
            .add(Attributes.MAX_HEALTH, profile.maximumHealth())
            .add(Attributes.ATTACK_DAMAGE, profile.attackDamage())
            .add(Attributes.FOLLOW_RANGE, 18.0)
            .add(Attributes.TEMPT_RANGE, 12.0)
            .add(Attributes.MOVEMENT_SPEED, profile.movementSpeed());
    }

    @Override
    public void aiStep() {
        // Keeps the inherited chicken egg-laying timer from ever running out.
        this.eggTime = Integer.MAX_VALUE;
        super.aiStep();
        this.eggTime = Integer.MAX_VALUE;
    }

    @Override
    protected void customServerAiStep(final ServerLevel level) {
        super.customServerAiStep(level);
        // STAY is enforced every tick after super, clearing any path or target that inherited
        // goals or the melee goal set during that tick.
        if (this.order == DodoOrder.STAY) {
            this.getNavigation().stop();
            this.setTarget(null);
        } else if (this.order == DodoOrder.FOLLOW && this.ownerUuid != null && this.tickCount % 10 == 0) {
            final ServerPlayer owner = level.getServer().getPlayerList().getPlayer(this.ownerUuid);
            if (owner != null && owner.level() == level && this.distanceToSqr(owner) > 12.25) {
                this.getNavigation().moveTo(owner, 1.10);
            }
        }
    }

    @Override
    public boolean isFood(final ItemStack stack) {
        return this.profile.isFood(stack);
    }

    @Override
    public @Nullable Chicken getBreedOffspring(final ServerLevel level, final AgeableMob mate) {
        // The cast requires the species' registered type to build this class. A null result is
        // returned unchanged and no owner is set.
        final NativeSmallHerbivoreEntity child = (NativeSmallHerbivoreEntity) FossilsNativeEntities.create(
            this.profile.species(),
            level,
            EntitySpawnReason.BREEDING
        );
        if (child != null) {
            // Copies this parent's owner only, never the mate's, and the child starts at the
            // default WANDER order.
            child.ownerUuid = this.ownerUuid;
        }
        return child;
    }

    @Override
    public InteractionResult mobInteract(final Player player, final InteractionHand hand) {
        if (player.getItemInHand(hand).is(Items.STICK)) {
            // The client answers success at once, because ownership and orders are handled on the
            // server.
            if (this.level().isClientSide()) {
                return InteractionResult.SUCCESS;
            }
            // An unowned mob is claimed by whoever first uses the stick on it, so that player
            // passes the owner check just below.
            if (this.ownerUuid == null) {
                this.assignOwner(player);
            }
            if (!player.getUUID().equals(this.ownerUuid)) {
                player.sendSystemMessage(Component.translatable("entity.fossil.not_owner", this.getName()));
                return InteractionResult.FAIL;
            }
            if (!this.level().isClientSide()) {
                // Each use advances to the next DodoOrder and tells the player the new order.
                // Entering STAY stops the current path right away rather than waiting for the next
                // AI tick.
                this.order = this.order.next();
                if (this.order == DodoOrder.STAY) {
                    this.getNavigation().stop();
                }
                player.sendSystemMessage(
                    Component.translatable("entity.fossil.order." + this.order.translationSuffix(), this.getName())
                );
                FossilsPort.LOGGER.info(
                    "FOSSILS_NATIVE_HERBIVORE_ORDER_CHANGED species={} uuid={} owner={} order={}",
                    this.profile.speciesId(),
                    this.getUUID(),
                    this.ownerUuid,
                    this.order
                );
            }
            return this.level().isClientSide() ? InteractionResult.SUCCESS : InteractionResult.SUCCESS_SERVER;
        }
        return super.mobInteract(player, hand);
    }

    public NativeSmallHerbivoreProfile profile() {
        return this.profile;
    }

    @Override
    public boolean canMate(final Animal mate) {
        // Requires the same entity type, so species that share this class cannot interbreed, and
        // then defers to the inherited checks.
        return mate.getType() == this.getType() && super.canMate(mate);
    }

    public void assignOwner(final Player player) {
        if (this.ownerUuid == null) {
            this.ownerUuid = player.getUUID();
        }
    }

    public void applyCultivationAge() {
        // A negative age makes a baby that grows up as the age counts toward zero; 5 adult days
        // gives an age of -120000 ticks.
        this.setAge(-this.profile.cultivationAgeTicks());
    }

    @Override
    protected void addAdditionalSaveData(final ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The owner key is written only when an owner is set; loading treats a missing or blank
        // key as no owner.
        if (this.ownerUuid != null) {
            output.putString(OWNER_KEY, this.ownerUuid.toString());
        }
        output.putString(ORDER_KEY, this.order.name());
    }

    @Override
    protected void readAdditionalSaveData(final ValueInput input) {
        super.readAdditionalSaveData(input);
        final String storedOwner = input.getStringOr(OWNER_KEY, "");
        // A malformed UUID string is caught and drops the owner instead of failing the load; a
        // missing order key falls back to WANDER's name before going through DodoOrder.fromStored.
        try {
            this.ownerUuid = storedOwner.isBlank() ? null : UUID.fromString(storedOwner);
        } catch (final IllegalArgumentException invalidOwner) {
            this.ownerUuid = null;
        }
        this.order = DodoOrder.fromStored(input.getStringOr(ORDER_KEY, DodoOrder.WANDER.name()));
    }

    @Override
    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // The checks run in order, so an airborne mob plays the fall loop even while moving; 4 is
        // the transition length in ticks when switching loops.
        controllers.add(new AnimationController<>("locomotion", 4, state -> {
            if (!this.onGround()) {
                return state.setAndContinue(this.fallAnimation);
            }
            if (!state.isMoving()) {
                return state.setAndContinue(this.idleAnimation);
            }
            return state.setAndContinue(this.isSprinting() ? this.runAnimation : this.walkAnimation);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    @Override
    public boolean removeWhenFarAway(final double distanceToClosestPlayer) {
        // Returning false for every distance keeps these mobs, along with their owners and orders,
        // from despawning when players move away.
        return false;
    }
}
