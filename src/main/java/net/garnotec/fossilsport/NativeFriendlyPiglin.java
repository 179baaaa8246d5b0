/*
 * Defines a tamed piglin companion with no food and no breeding: isFood is always false and it
 * produces no offspring. Every spawn gives it a golden sword. The owner toggles sitting by using
 * it with an empty hand; other interactions go to the tamable handling. Its target goals take on
 * whoever hurts the owner, whatever the owner attacks and its own attackers, and wantsToAttack
 * filters out the owner and the owner's other tamed animals.
 */
package net.garnotec.fossilsport;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * A piglin turned by the ancient sword. It serves the player who struck it: follows, fights the
 * owner's foes and sits when the owner orders it to.
 */
public final class NativeFriendlyPiglin extends TamableAnimal {
    /** Sent to the owner once the piglin has been called. */
    public static final Component SUMMONED = Component.literal("A piglin answers the ancient sword and follows you.");

    public NativeFriendlyPiglin(EntityType<? extends NativeFriendlyPiglin> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the standard animal attributes. The 16-block follow range limits how far it
        // tracks targets.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override
    protected void registerGoals() {
        // SitWhenOrderedToGoal at 2 outranks the melee attack and follow goals, so a seated piglin
        // neither chases nor follows. The true flag on the melee goal keeps it pursuing a target
        // that is out of sight. It starts following when the owner is more than 10 blocks away and
        // stops within 2.
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(2, new SitWhenOrderedToGoal(this));
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0D, true));
        goalSelector.addGoal(6, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F));
        goalSelector.addGoal(8, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(10, new RandomLookAroundGoal(this));
        // Defending the owner comes first, then joining the owner's attacks, then hitting back.
        // setAlertOthers also sets nearby piglins of this type on its attacker.
        targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        targetSelector.addGoal(3, new HurtByTargetGoal(this).setAlertOthers());
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        // Called piglins keep a golden sword, like the piglins they were.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_SWORD));
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    /** Sends a message to the owner if the owner is online. */
    public void sendMessageToOwner(Component message) {
        // Nothing is sent while the owner is offline, and nothing is sent on the client, where the
        // owner is never a ServerPlayer.
        if (getOwner() instanceof ServerPlayer owner) owner.sendSystemMessage(message);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The owner's empty-handed use toggles sitting.
        if (isOwnedBy(player) && player.getItemInHand(hand).isEmpty()) {
            if (!level().isClientSide()) {
                setOrderedToSit(!isOrderedToSit());
                setInSittingPose(isOrderedToSit());
                // Stopping the path and dropping the target makes it sit at once instead of
                // finishing a chase.
                getNavigation().stop();
                setTarget(null);
            }
            // SUCCESS is returned on the client as well, so the click is consumed there and not
            // passed on.
            return InteractionResult.SUCCESS;
        }
        // Non-owners, and owners holding an item, get the tamable handling.
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Never turns on another of its owner's tamed animals.
        return !(target instanceof TamableAnimal tamed && tamed.isOwnedBy(owner)) && target != owner;
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Nothing counts as food, so feeding and breeding by item never start.
        return false;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob other) {
        // Null offspring.
        return null;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.PIGLIN_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.PIGLIN_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.PIGLIN_DEATH;
    }
}
