// Stand-in for Minecraft's LivingEntity (host program, not rebuilt): an entity with attributes, health, status
// effects and equipment. Damage lowers health and records the attacker; it falls and stops on blocks; there is no
// armour, knockback or other movement physics.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.network.syncher.SynchedEntityData;

public abstract class LivingEntity extends Entity {
    private static final net.minecraft.network.syncher.EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, net.minecraft.network.syncher.EntityDataSerializers.FLOAT);
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float absorptionAmount;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    private BlockPos sleepingPos;
    private ItemStack useItem = ItemStack.EMPTY;
    private int useItemRemaining;
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    protected boolean dead;
    protected boolean jumping;
    public float xxa;
    public float yya;
    public float zza;
    public float yBodyRot;
    public float yHeadRot;
    public float yBodyRotO;
    public float yHeadRotO;
    public int hurtTime;
    public int deathTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public boolean swinging;
    public InteractionHand swingingArm;
    private SwingDescription currentSwing;
    private int swingTime;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        setHealth(getMaxHealth());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR).add(Attributes.ARMOR_TOUGHNESS).add(Attributes.SCALE).add(Attributes.STEP_HEIGHT).add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE).add(Attributes.JUMP_STRENGTH).add(Attributes.WATER_MOVEMENT_EFFICIENCY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    public AttributeMap getAttributes() { return attributes; }
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.getInstance(attribute); }
    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }
    public double getAttributeBaseValue(Holder<Attribute> attribute) { return attributes.getBaseValue(attribute); }

    public float getHealth() { return entityData.get(DATA_HEALTH_ID); }
    public void setHealth(float health) { entityData.set(DATA_HEALTH_ID, Math.max(0, Math.min(health, getMaxHealth()))); }
    public float getMaxHealth() { return attributes == null ? 20.0F : (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0; }
    public float getAbsorptionAmount() { return absorptionAmount; }
    public void setAbsorptionAmount(float amount) { absorptionAmount = Math.max(0, amount); }
    public int getArmorValue() { return attributes.hasAttribute(Attributes.ARMOR) ? (int) getAttributeValue(Attributes.ARMOR) : 0; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setJumping(boolean jumping) { this.jumping = jumping; }
    public boolean isBaby() { return false; }
    public float getAgeScale() { return isBaby() ? 0.5F : 1.0F; }
    public final float getScale() { return attributes == null || !attributes.hasAttribute(Attributes.SCALE) ? 1.0F : (float) getAttributeValue(Attributes.SCALE); }

    /** The type's size for the pose, scaled by age; getDimensions scales it further by the scale attribute. */
    protected EntityDimensions getDefaultDimensions(Pose pose) { return getType().getDimensions().scale(getAgeScale()); }
    /**
     * A sleeper keeps its posed size here; Minecraft gives a sleeping living entity a fixed 0.2 by
     * 0.2 box before scaling.
     */
    @Override public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose).scale(getScale()); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    protected boolean isImmobile() { return isDeadOrDying(); }
    public boolean canBreatheUnderwater() { return false; }
    /**
     * Never true here, so the climb step in travel never runs; Minecraft checks the block at the
     * entity's feet against its climbable tag.
     */
    public boolean onClimbable() { return false; }
    public boolean isSuppressingSlidingDownLadder() { return isShiftKeyDown(); }
    public boolean isSwinging() { return swinging; }
    public boolean isAffectedByPotions() { return true; }
    public boolean isSensitiveToWater() { return false; }
    public boolean canBeSeenAsEnemy() { return !isInvulnerable() && canBeSeenByAnyone(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }
    /**
     * Difficulty is not consulted; Minecraft's version also refuses player targets on Peaceful.
     */
    public boolean canAttack(LivingEntity target) { return target.canBeSeenAsEnemy(); }
    @Override public boolean isPickable() { return !isRemoved(); }
    @Override public boolean isPushable() { return isAlive() && !isSpectator() && !onClimbable(); }
    @Override public float getYHeadRot() { return yHeadRot; }
    @Override public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }
    public void setYBodyRot(float yBodyRot) { this.yBodyRot = yBodyRot; }

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity attacker) { lastHurtByMob = attacker; lastHurtByMobTimestamp = tickCount; }
    public LivingEntity getLastHurtMob() { return lastHurtMob; }
    public int getLastHurtMobTimestamp() { return lastHurtMobTimestamp; }
    public void setLastHurtMob(Entity target) { if (target instanceof LivingEntity living) { lastHurtMob = living; lastHurtMobTimestamp = tickCount; } }

    /** Lowers health by the amount and remembers a living attacker; at no health the entity dies. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // There is no hurt cooldown, so each call takes the full amount; Minecraft ignores a hit
        // during the invulnerable ticks after damage unless it is larger than the last, and then
        // applies only the excess.
        if (isInvulnerableToBase(source) || isDeadOrDying()) return false;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        float absorbed = Math.min(absorptionAmount, amount);
        absorptionAmount -= absorbed;
        setHealth(getHealth() - (amount - absorbed));
        hurtTime = 10;
        if (isDeadOrDying()) {
            SoundEvent death = getDeathSound();
            if (death != null) playSound(death, getSoundVolume(), getVoicePitch());
            die(source);
        } else {
            SoundEvent hurt = getHurtSound(source);
            if (hurt != null) playSound(hurt, getSoundVolume(), getVoicePitch());
        }
        return true;
    }

    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (source.getEntity() instanceof LivingEntity killer && level() instanceof ServerLevel server) killer.killedEntity(server, this, source);
        if (level() instanceof ServerLevel server) dropAllDeathLoot(server, source);
    }

    /** Rolls the entity's loot table, when the entity drops rule allows, and drops what it gives. */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        // Only the loot table is rolled; Minecraft's dropAllDeathLoot also drops the entity's
        // equipment and its experience reward, neither of which happens here.
        if (!level.getGameRules().get(net.minecraft.world.level.gamerules.GameRules.ENTITY_DROPS)) return;
        var params = new net.minecraft.world.level.storage.loot.LootParams.Builder(level)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.THIS_ENTITY, this)
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ORIGIN, position())
                .withParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.DAMAGE_SOURCE, source)
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.ATTACKING_ENTITY, source.getEntity())
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.DIRECT_ATTACKING_ENTITY, source.getDirectEntity())
                .withOptionalParameter(net.minecraft.world.level.storage.loot.parameters.LootContextParams.LAST_DAMAGE_PLAYER, source.getEntity() instanceof net.minecraft.world.entity.player.Player player ? player : null);
        net.minecraft.world.level.storage.loot.LootTables.entityDrops(this, params.create()).forEach(stack -> spawnAtLocation(level, stack));
    }

    public boolean killedEntity(ServerLevel level, LivingEntity target, DamageSource source) { return true; }

    protected int getBaseExperienceReward(ServerLevel level) { return 0; }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        setLastHurtMob(target);
        return false;
    }

    public void knockback(double strength, double x, double z) {
        double resisted = strength * (1.0 - (attributes.hasAttribute(Attributes.KNOCKBACK_RESISTANCE) ? getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0));
        if (resisted <= 0) return;
        Vec3 push = new Vec3(x, 0, z).normalize().scale(resisted);
        setDeltaMovement(getDeltaMovement().x / 2 - push.x, onGround() ? Math.min(0.4, getDeltaMovement().y / 2 + resisted) : getDeltaMovement().y, getDeltaMovement().z / 2 - push.z);
    }

    /** The straight line between the eyes meets no block shape. */
    public boolean hasLineOfSight(Entity other) {
        // No distance limit is applied; Minecraft's check fails beyond 128 blocks.
        if (other.level() != level()) return false;
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Override
    public void baseTick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.baseTick();
    }

    @Override
    public void tick() {
        super.tick();
        // The use goes on even if the stack has left the hand; Minecraft stops it once the held
        // item no longer matches.
        if (isUsingItem()) useItem.onUseTick(level(), this, useItemRemaining);
        if (hurtTime > 0) hurtTime--;
        if (currentSwing != null && ++swingTime >= currentSwing.durationTicks()) {
            currentSwing = null;
            swinging = false;
        }
        if (useItemRemaining > 0 && --useItemRemaining == 0 && !useItem.isEmpty()) completeUsingItem();
        if (level() instanceof ServerLevel server) tickEffects(server);
        // Standing on (or in) a block that stops motion, it is on the ground.
        setOnGround(level().getBlockState(BlockPos.containing(getX(), getY() - 1.0E-5, getZ())).blocksMotion());
        aiStep();
        if (isDeadOrDying() && ++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    /** Reads the movement input and travels by it; the host's movement physics are not rebuilt. */
    public void aiStep() {
        if (isImmobile()) {
            xxa = 0;
            zza = 0;
            jumping = false;
        }
        // The jumping flag is only cleared here and never starts a jump; Minecraft's aiStep calls
        // jumpFromGround when it is set and the entity is on the ground.
        travel(new Vec3(xxa, yya, zza));
        // Off the ground, out of water and with gravity, it falls after its move (move stops it on the block below),
        // unless it rides or is a player flying by its abilities.
        if (!onGround() && !isNoGravity() && !isInWater() && !isPassenger() && !(this instanceof net.minecraft.world.entity.player.Player player && player.getAbilities().flying))
            addDeltaMovement(new Vec3(0, -0.08, 0));
    }

    /** It stops flush against a block that stops motion: above or below it, or beside it (horizontalCollision). */
    @Override
    public void move(MoverType type, Vec3 movement) {
        // No stepping up is done, so a ledge of any height stops the entity; Minecraft lifts it
        // over one no taller than its step height.
        double y = clip(getBoundingBox(), movement.y, 1);
        double x = clip(getBoundingBox().move(0, y, 0), movement.x, 0);
        double z = clip(getBoundingBox().move(x, y, 0), movement.z, 2);
        horizontalCollision = x != movement.x || z != movement.z;
        if (y != movement.y) setDeltaMovement(getDeltaMovement().multiply(1, 0, 1));
        if (y > movement.y) setOnGround(true);
        super.move(type, new Vec3(x, y, z));
    }

    /** How far the box may go along the axis (0 x, 1 y, 2 z) before a block that stops motion; blocks it already overlaps are passed. */
    private double clip(AABB box, double distance, int axis) {
        double[] shift = new double[3];
        shift[axis] = distance;
        AABB moved = box.move(shift[0], shift[1], shift[2]);
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        for (BlockPos pos : BlockPos.betweenClosed(Mth.floor(moved.minX), Mth.floor(moved.minY + 1.0E-5), Mth.floor(moved.minZ), Mth.ceil(moved.maxX) - 1, Mth.ceil(moved.maxY) - 1, Mth.ceil(moved.maxZ) - 1)) {
            if (!level().getBlockState(pos).blocksMotion()) continue;
            int at = axis == 0 ? pos.getX() : axis == 1 ? pos.getY() : pos.getZ();
            if (distance > 0 && at - max[axis] > -1.0E-7) distance = Math.min(distance, Math.max(0, at - max[axis]));
            else if (distance < 0 && at + 1 - min[axis] < 1.0E-7) distance = Math.max(distance, Math.min(0, at + 1 - min[axis]));
        }
        return distance;
    }

    /** Moves by the input: a player rider steers; otherwise the input pushes at the entity's speed. */
    public void travel(Vec3 input) {
        if (getControllingPassenger() instanceof net.minecraft.world.entity.player.Player rider && isAlive()) {
            tickRidden(rider, input);
            input = getRiddenInput(rider, input);
            setSpeed(getRiddenSpeed(rider));
        }
        // Water and lava get no movement of their own here; Minecraft's travel uses separate fluid
        // movement for them.
        moveRelative(getSpeed(), input);
        move(MoverType.SELF, getDeltaMovement());
        // Pressed against a wall it can climb, it goes up.
        if (horizontalCollision && onClimbable()) setDeltaMovement(getDeltaMovement().x, 0.2, getDeltaMovement().z);
        // On the ground the block's friction (0.6) slows the entity too.
        double drag = onGround() ? 0.546 : 0.91;
        setDeltaMovement(getDeltaMovement().multiply(drag, 0.98, drag));
    }

    protected void tickRidden(net.minecraft.world.entity.player.Player rider, Vec3 input) {}
    protected Vec3 getRiddenInput(net.minecraft.world.entity.player.Player rider, Vec3 input) { return input; }
    protected float getRiddenSpeed(net.minecraft.world.entity.player.Player rider) { return getSpeed(); }

    /** Drops straight down from the spot to the first block that stops motion and goes there, if there is one. */
    public boolean randomTeleport(double x, double y, double z, boolean broadcastTeleport) {
        BlockPos pos = BlockPos.containing(x, y, z);
        while (pos.getY() > level().getMinY() && !level().getBlockState(pos.below()).blocksMotion()) pos = pos.below();
        // The landing spot is not checked for room or liquid; Minecraft refuses the teleport when
        // the entity would collide there or touch a liquid.
        if (pos.getY() <= level().getMinY()) return false;
        teleportTo(x, pos.getY(), z);
        if (this instanceof PathfinderMob mob) mob.getNavigation().stop();
        return true;
    }

    public void jumpFromGround() {
        // Neither getJumpBoostPower nor a sprint push is added; Minecraft's jump adds both.
        setDeltaMovement(getDeltaMovement().x, attributes.hasAttribute(Attributes.JUMP_STRENGTH) ? getAttributeValue(Attributes.JUMP_STRENGTH) : 0.42, getDeltaMovement().z);
    }

    private void tickEffects(ServerLevel level) {
        Iterator<Map.Entry<Holder<MobEffect>, MobEffectInstance>> entries = activeEffects.entrySet().iterator();
        while (entries.hasNext()) {
            MobEffectInstance instance = entries.next().getValue();
            if (!instance.tickServer(level, this, () -> {})) {
                entries.remove();
                instance.getEffect().value().removeAttributeModifiers(attributes);
            }
        }
    }

    public Collection<MobEffectInstance> getActiveEffects() { return activeEffects.values(); }
    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() { return activeEffects; }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }
    public boolean canBeAffected(MobEffectInstance effect) { return true; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }

    /** Adds the effect, or strengthens the one already there; its modifiers go on the attributes. */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        if (!canBeAffected(effect)) return false;
        MobEffectInstance existing = activeEffects.get(effect.getEffect());
        if (existing == null) {
            activeEffects.put(effect.getEffect(), effect);
            effect.getEffect().value().onEffectAdded(this, effect.getAmplifier());
            effect.getEffect().value().onEffectStarted(this, effect.getAmplifier());
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
            return true;
        }
        if (effect.getAmplifier() > existing.getAmplifier()) {
            activeEffects.put(effect.getEffect(), effect);
            effect.getEffect().value().onEffectStarted(this, effect.getAmplifier());
            effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
            return true;
        }
        return existing.update(effect);
    }

    public void forceAddEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.put(effect.getEffect(), effect);
        if (old == null) effect.getEffect().value().onEffectAdded(this, effect.getAmplifier());
        effect.getEffect().value().addAttributeModifiers(attributes, effect.getAmplifier());
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) removed.getEffect().value().removeAttributeModifiers(attributes);
        return removed != null;
    }

    public boolean removeAllEffects() {
        boolean any = !activeEffects.isEmpty();
        for (Holder<MobEffect> effect : java.util.List.copyOf(activeEffects.keySet())) removeEffect(effect);
        return any;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
    public boolean isHolding(net.minecraft.world.item.Item item) { return getMainHandItem().is(item) || getOffhandItem().is(item); }

    public void swing(InteractionHand hand) { swing(hand, net.minecraft.world.item.component.SwingAnimation.DEFAULT, false); }

    /** Starts a swing of the arm that lasts the animation's ticks. */
    public void swing(InteractionHand hand, net.minecraft.world.item.component.SwingAnimation animation, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
        swingTime = 0;
        currentSwing = new SwingDescription(hand, animation, getModifiedSwingDuration(animation.duration()));
    }

    protected int getModifiedSwingDuration(int duration) { return duration; }
    public SwingDescription getCurrentSwing() { return currentSwing; }

    /** How far through its swing the arm is, from 0 to 1. */
    public float getSwingAnimation(float partialTick) {
        return currentSwing == null ? 0.0F : Math.min(1.0F, (swingTime + partialTick) / currentSwing.durationTicks());
    }

    /** One swing of an arm: the hand, its animation and how long it lasts. */
    public record SwingDescription(InteractionHand hand, net.minecraft.world.item.component.SwingAnimation animation, int durationTicks) {}

    /** The share of the entity another can see; worn heads and invisibility are not rebuilt. */
    public double getVisibilityPercent(Entity lookingEntity) { return isInvisible() ? 0.07 : 1.0; }

    protected float getJumpBoostPower() {
        MobEffectInstance boost = getEffect(net.minecraft.world.effect.MobEffects.JUMP_BOOST);
        return boost == null ? 0.0F : 0.1F * (boost.getAmplifier() + 1);
    }

    /** Fall damage: the distance past the safe fall distance, times the multiplier, rounded up. */
    protected int calculateFallDamage(double fallDistance, float multiplier) {
        double safe = getAttributes().hasAttribute(Attributes.SAFE_FALL_DISTANCE) ? getAttributeValue(Attributes.SAFE_FALL_DISTANCE) : 3.0;
        return (int) Math.ceil((fallDistance - safe) * multiplier);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int damage = calculateFallDamage(fallDistance, multiplier);
        return damage > 0 && level() instanceof ServerLevel server && hurtServer(server, source, damage);
    }

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedItemHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() { return !useItem.isEmpty() && useItemRemaining > 0; }
    public ItemStack getUseItem() { return useItem; }
    public int getUseItemRemainingTicks() { return useItemRemaining; }
    public int getTicksUsingItem() { return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0; }
    public InteractionHand getUsedItemHand() { return usedItemHand; }

    public void releaseUsingItem() {
        if (!useItem.isEmpty()) useItem.releaseUsing(level(), this, useItemRemaining);
        stopUsingItem();
    }

    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    protected void completeUsingItem() {
        ItemStack result = useItem.finishUsingItem(level(), this);
        if (result != useItem) setItemInHand(usedItemHand, result);
        stopUsingItem();
    }

    public boolean isSleeping() { return sleepingPos != null; }
    public java.util.Optional<BlockPos> getSleepingPos() { return java.util.Optional.ofNullable(sleepingPos); }
    public void startSleeping(BlockPos pos) { sleepingPos = pos; setPose(Pose.SLEEPING); }
    public void stopSleeping() { sleepingPos = null; setPose(Pose.STANDING); }

    /**
     * Always false here; Minecraft reads the entity's fall-flying flag.
     */
    public boolean isFallFlying() { return false; }
    protected float getSoundVolume() { return 1.0F; }
    /**
     * Fixed at 1.5 or 1.0; Minecraft adds a random spread of up to 0.2 either way.
     */
    public float getVoicePitch() { return isBaby() ? 1.5F : 1.0F; }
    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Attributes, equipment and the sleeping position are not written, so they are lost on
        // reload; Minecraft saves them as well.
        output.putFloat("Health", getHealth());
        output.putFloat("AbsorptionAmount", absorptionAmount);
        output.putShort("HurtTime", (short) hurtTime);
        output.putShort("DeathTime", (short) deathTime);
        if (!activeEffects.isEmpty()) {
            ValueOutput.ValueOutputList list = output.childrenList("active_effects");
            for (MobEffectInstance effect : activeEffects.values()) list.addChild().store("effect", MobEffectInstance.CODEC, effect);
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        absorptionAmount = input.getFloatOr("AbsorptionAmount", 0);
        activeEffects.clear();
        input.childrenListOrEmpty("active_effects").forEach(child -> child.read("effect", MobEffectInstance.CODEC).ifPresent(effect -> forceAddEffect(effect, null)));
        entityData.set(DATA_HEALTH_ID, input.getFloatOr("Health", getMaxHealth()));
        hurtTime = input.getShortOr("HurtTime", (short) 0);
        deathTime = input.getShortOr("DeathTime", (short) 0);
    }
}
