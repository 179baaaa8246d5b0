// Stand-in for Minecraft's AbstractHorse (host program, not rebuilt): a tameable mount with random stats, standing and
// eating flags, and an owner.
package net.minecraft.world.entity.animal.equine;

import java.util.function.DoubleSupplier;
import java.util.function.IntUnaryOperator;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractHorse extends Animal implements OwnableEntity, PlayerRideableJumping {
    private static final EntityDataAccessor<Byte> DATA_ID_FLAGS = SynchedEntityData.defineId(AbstractHorse.class, EntityDataSerializers.BYTE);
    private static final int FLAG_TAME = 2;
    private static final int FLAG_EATING = 16;
    private static final int FLAG_STANDING = 32;
    private EntityReference<LivingEntity> owner;
    private int standCounter;
    public int tailCounter;
    private float eatAnim;
    private float eatAnimO;
    private float standAnim;
    private float standAnimO;
    private float mouthAnim;
    private float mouthAnimO;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createBaseHorseAttributes() {
        return Animal.createAnimalAttributes().add(Attributes.JUMP_STRENGTH, 0.7).add(Attributes.MAX_HEALTH, 53.0).add(Attributes.MOVEMENT_SPEED, 0.225).add(Attributes.STEP_HEIGHT, 1.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ID_FLAGS, (byte) 0);
    }

    protected boolean getFlag(int flag) { return (entityData.get(DATA_ID_FLAGS) & flag) != 0; }

    protected void setFlag(int flag, boolean value) {
        byte flags = entityData.get(DATA_ID_FLAGS);
        entityData.set(DATA_ID_FLAGS, (byte) (value ? flags | flag : flags & ~flag));
    }

    public boolean isTamed() { return getFlag(FLAG_TAME); }
    public void setTamed(boolean tamed) { setFlag(FLAG_TAME, tamed); }
    public boolean isEating() { return getFlag(FLAG_EATING); }
    public void setEating(boolean eating) { setFlag(FLAG_EATING, eating); }
    public boolean isStanding() { return getFlag(FLAG_STANDING); }
    public void setStanding(int ticks) { setFlag(FLAG_STANDING, true); standCounter = ticks; }
    public void clearStanding() { setFlag(FLAG_STANDING, false); standCounter = 0; }
    @Override public EntityReference<LivingEntity> getOwnerReference() { return owner; }
    public void setOwner(LivingEntity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public boolean canParent() { return !isVehicle() && !isPassenger() && isTamed() && !isBaby() && getHealth() >= getMaxHealth() && isInLove(); }
    /**
     * Only wheat and apples count here; the host tests its horse food item tag, which holds more
     * items.
     */
    @Override public boolean isFood(ItemStack stack) { return stack.is(Items.WHEAT) || stack.is(Items.APPLE); }

    /** An empty hand mounts a grown horse that has no rider; anything else is the animal's use. */
    @Override
    public net.minecraft.world.InteractionResult mobInteract(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        if (isVehicle() || isBaby() || !player.getItemInHand(hand).isEmpty()) return super.mobInteract(player, hand);
        player.startRiding(this);
        return net.minecraft.world.InteractionResult.SUCCESS;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (isStanding() && standCounter > 0 && --standCounter == 0) clearStanding();
    }

    /** Moves the head-down, rearing and mouth poses a step toward whether the horse eats or stands. */
    @Override
    public void tick() {
        super.tick();
        if (tailCounter > 0 && ++tailCounter > 8) tailCounter = 0;
        eatAnimO = eatAnim;
        eatAnim = isEating() ? Math.min(1.0F, eatAnim + 0.2F) : Math.max(0.0F, eatAnim - 0.2F);
        standAnimO = standAnim;
        standAnim = isStanding() ? Math.min(1.0F, standAnim + 0.2F) : Math.max(0.0F, standAnim - 0.2F);
        mouthAnimO = mouthAnim;
        mouthAnim = isEating() ? Math.min(1.0F, mouthAnim + 0.2F) : Math.max(0.0F, mouthAnim - 0.2F);
    }

    public float getEatAnim(float partialTick) { return eatAnimO + (eatAnim - eatAnimO) * partialTick; }
    public float getStandAnim(float partialTick) { return standAnimO + (standAnim - standAnimO) * partialTick; }
    public float getMouthAnim(float partialTick) { return mouthAnimO + (mouthAnim - mouthAnimO) * partialTick; }

    /** Sets random health, speed and jump strength, as a new horse gets. */
    protected void randomizeAttributes(RandomSource random) {
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(generateMaxHealth(random::nextInt));
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(generateSpeed(random::nextDouble));
        getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(generateJumpStrength(random::nextDouble));
    }

    protected static float generateMaxHealth(IntUnaryOperator random) { return 15.0F + random.applyAsInt(8) + random.applyAsInt(9); }
    protected static double generateJumpStrength(DoubleSupplier random) { return 0.4 + random.getAsDouble() * 0.2 + random.getAsDouble() * 0.2 + random.getAsDouble() * 0.2; }
    protected static double generateSpeed(DoubleSupplier random) { return (0.45 + random.getAsDouble() * 0.3 + random.getAsDouble() * 0.3 + random.getAsDouble() * 0.3) * 0.25; }

    /** The child's stats are the mean of its parents' and a new random set. */
    protected void setOffspringAttributes(AgeableMob partner, AbstractHorse child) {
        if (!(partner instanceof AbstractHorse other)) return;
        for (var attribute : java.util.List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.JUMP_STRENGTH)) {
            double own = getAttributeBaseValue(attribute);
            double theirs = other.getAttributeBaseValue(attribute);
            child.getAttribute(attribute).setBaseValue((own + theirs + child.getAttributeBaseValue(attribute)) / 3.0);
        }
    }

    @Override
    public net.minecraft.world.entity.SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        randomizeAttributes(level.getRandom());
        return super.finalizeSpawn(level, difficulty, reason, data);
    }

    /**
     * Does nothing here; the host turns the jump power into a pending jump strength.
     */
    @Override public void onPlayerJump(int power) {}
    @Override public boolean canJump() { return isTamed(); }
    @Override public void handleStartJump(int power) { setStanding(20); }
    @Override public void handleStopJump() {}

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Tame", isTamed());
        if (owner != null) owner.store(output, "Owner");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setTamed(input.getBooleanOr("Tame", false));
        owner = EntityReference.read(input, "Owner");
    }
}
