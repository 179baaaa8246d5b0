// Stand-in for Minecraft's Entity (host program, not rebuilt): a thing in a level with a position, rotation, synced
// data, tags, passengers and saved data. Movement is only what is set or moved by; there is no physics or collision.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements SyncedDataHolder, ItemOwner {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    private boolean onGround;
    private boolean noGravity;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean needsSync;
    public boolean hurtMarked;
    public double fallDistance;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private boolean silent;
    private boolean invulnerable;
    private boolean invisible;
    private boolean glowing;
    private int remainingFireTicks;
    private int ticksFrozen;
    private int airSupply = getMaxAirSupply();
    private boolean sprinting;
    private boolean inPowderSnow;
    private boolean permanentlyInvulnerable;
    private Vec3 stuckSpeedMultiplier = Vec3.ZERO;
    private static double viewScale = 1.0;
    private Pose pose = Pose.STANDING;
    private EntityDimensions dimensions;
    private AABB boundingBox;
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    protected final SynchedEntityData entityData;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = RandomSource.create(level == null ? 0 : level.getRandom().nextLong()); // drawn from its level's, so seeded with it
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public void tick() {
        baseTick();
    }

    /** Remembers the old position and rotation and counts the tick; the block it is in acts on it. */
    public void baseTick() {
        // In this stub a tick only records the old position and rotation, counts the tick, burns
        // down fire ticks and runs the block's inside effect. Minecraft's baseTick also updates
        // fluids, fire damage, freezing and air, so none of those change over time here.
        xo = position.x;
        yo = position.y;
        zo = position.z;
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        getInBlockState().entityInside(level, blockPosition(), this, InsideBlockEffectApplier.NOOP, true);
    }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public SynchedEntityData getEntityData() { return entityData; }
    public RandomSource getRandom() { return random; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public void setPos(double x, double y, double z) { setPos(new Vec3(x, y, z)); }
    public void setPos(Vec3 position) { this.position = position; boundingBox = makeBoundingBox(position); }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); setYRot(yRot); setXRot(xRot); xo = x; yo = y; zo = z; }
    public void snapTo(Vec3 position, float yRot, float xRot) { snapTo(position.x, position.y, position.z, yRot, xRot); }
    public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public void absSnapTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(position.x, position.y - 0.5, position.z); }
    public BlockState getBlockStateOn() { return level.getBlockState(getOnPos()); }
    public BlockState getInBlockState() { return level.getBlockState(blockPosition()); }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    /**
     * The partial tick is ignored here, so there is no interpolation between the old and new
     * position, unlike Minecraft.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBox() { return boundingBox != null ? boundingBox : makeBoundingBox(position); }
    public void setBoundingBox(AABB box) { boundingBox = box; }
    protected AABB makeBoundingBox(Vec3 position) { return dimensions.makeBoundingBox(position); }

    public Pose getPose() { return pose; }
    public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }
    public boolean hasPose(Pose pose) { return this.pose == pose; }
    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }

    /** Takes the dimensions of the current pose and remakes the bounding box around the position. */
    public void refreshDimensions() {
        dimensions = getDimensions(pose);
        boundingBox = makeBoundingBox(position);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 motion) { deltaMovement = deltaMovement.add(motion); }
    public void push(double x, double y, double z) { addDeltaMovement(new Vec3(x, y, z)); }
    public void push(Vec3 motion) { addDeltaMovement(motion); }
    /**
     * Pushing by another entity does nothing in this stub, whereas Minecraft pushes both entities
     * apart.
     */
    public void push(Entity other) {}

    /** Moves by the offset; nothing collides. */
    public void move(MoverType type, Vec3 movement) {
        if (stuckSpeedMultiplier.lengthSqr() > 1.0E-7) {
            movement = movement.multiply(stuckSpeedMultiplier);
            stuckSpeedMultiplier = Vec3.ZERO;
            deltaMovement = Vec3.ZERO;
        }
        if (noPhysics || !movement.equals(Vec3.ZERO)) setPos(position.add(movement));
    }

    /** Slows the next move by the multiplier, as cobwebs and tar do. */
    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {
        resetFallDistance();
        stuckSpeedMultiplier = speedMultiplier;
    }

    /** Adds the input, turned by the yaw and scaled to the amount, to the movement. */
    public void moveRelative(float amount, Vec3 input) {
        setDeltaMovement(getDeltaMovement().add(getInputVector(input, amount, getYRot())));
    }

    protected static Vec3 getInputVector(Vec3 input, float amount, float yRot) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) return Vec3.ZERO;
        Vec3 scaled = (length > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(yRot));
        double cos = Math.cos(Math.toRadians(yRot));
        return new Vec3(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin);
    }

    public void setPosRaw(double x, double y, double z) { position = new Vec3(x, y, z); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return 0.0F; }
    public void setYHeadRot(float yHeadRot) {}
    public float getVisualRotationYInDegrees() { return yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public Direction getMotionDirection() { return getDirection(); }

    public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
    /**
     * The partial tick is ignored, so the old rotations are never blended in, unlike Minecraft.
     */
    public Vec3 getViewVector(float partialTick) { return getLookAngle(); }

    protected static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    public double getGravity() { return 0.0; }
    public void resetFallDistance() { fallDistance = 0; }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }
    public boolean closerThan(Entity other, double distance) { return distanceToSqr(other) < distance * distance; }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public RemovalReason getRemovalReason() { return removalReason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }

    public void remove(RemovalReason reason) {
        removalReason = reason;
        ejectPassengers();
        stopRiding();
        if (level != null) level.removeEntity(this);
    }

    public boolean shouldBeSaved() { return !isRemoved() && !isPassenger(); }

    /** Damage on the server; a plain entity takes none. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public boolean isInvulnerable() { return invulnerable || permanentlyInvulnerable; }
    public boolean isPermanentlyInvulnerable() { return permanentlyInvulnerable; }
    public void setPermanentlyInvulnerable(boolean invulnerable) { permanentlyInvulnerable = invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    /**
     * The damage source is ignored here, so no source bypasses invulnerability and fire immunity
     * is not consulted, unlike Minecraft's check.
     */
    public boolean isInvulnerableToBase(DamageSource source) { return isRemoved() || invulnerable; }
    public boolean fireImmune() { return false; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    public boolean isAttackable() { return true; }
    public boolean is(Entity other) { return this == other; }
    public boolean isAlliedTo(Entity other) { return false; }
    public ItemStack getPickResult() { return ItemStack.EMPTY; }
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }
    public void handleEntityEvent(byte event) {}
    public void playerTouch(Player player) {}
    public boolean isPushedByFluid() { return true; }
    public int getBlockX() { return blockPosition().getX(); }
    public int getBlockY() { return blockPosition().getY(); }
    public int getBlockZ() { return blockPosition().getZ(); }

    /** Struck by lightning: set on fire and hurt. */
    public void thunderHit(ServerLevel level, LightningBolt lightning) {
        igniteForSeconds(8.0F);
        hurtServer(level, damageSources().lightningBolt(), 5.0F);
    }
    public void lavaHurt() {}

    public boolean isSpectator() { return false; }
    /**
     * This is always false in this stub, and so is isSwimming, whereas Minecraft reads both from
     * the entity's shared flags.
     */
    public boolean isShiftKeyDown() { return false; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isEffectiveAi() { return !level.isClientSide(); }
    public static double getViewScale() { return viewScale; }
    public static void setViewScale(double scale) { viewScale = scale; }

    /** Whether a viewer this far away (squared) still draws the entity: 64 box sizes, times the view scale. */
    public boolean shouldRenderAtSqrDistance(double distance) {
        double size = getBoundingBox().getSize();
        if (Double.isNaN(size)) size = 1.0;
        size *= 64.0 * viewScale;
        return distance < size * size;
    }

    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getAddEntityPacket(net.minecraft.server.level.ServerEntity serverEntity) {
        return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this, serverEntity);
    }

    /** Takes the id, uuid, position and rotation from the spawn packet. */
    public void recreateFromPacket(net.minecraft.network.protocol.game.ClientboundAddEntityPacket packet) {
        setId(packet.getId());
        setUUID(packet.uuid());
        snapTo(packet.getX(), packet.getY(), packet.getZ(), packet.yRot(), packet.xRot());
    }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { remainingFireTicks = Math.max(remainingFireTicks, (int) (seconds * 20)); }
    public void igniteForTicks(int ticks) { remainingFireTicks = Math.max(remainingFireTicks, ticks); }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public boolean isFreezing() { return ticksFrozen > 0; }
    public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean canFreeze() { return true; }
    public boolean isInPowderSnow() { return inPowderSnow; }
    public void setIsInPowderSnow(boolean inPowderSnow) { this.inPowderSnow = inPowderSnow; }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public int getMaxAirSupply() { return 300; }

    /** The fluid at the entity's feet, from the level's blocks. */
    public FluidState getFluidAtFeet() { return level.getFluidState(blockPosition()); }
    public boolean isInWater() { return getFluidAtFeet().is(net.minecraft.tags.FluidTags.WATER); }
    public boolean isUnderWater() { return isEyeInFluid(net.minecraft.tags.FluidTags.WATER); }
    public boolean isInLava() { return getFluidAtFeet().is(net.minecraft.tags.FluidTags.LAVA); }
    public boolean isInLiquid() { return isInWater() || isInLava(); }
    /**
     * Only water counts here; Minecraft also counts rain and bubble columns.
     */
    public boolean isInWaterOrRain() { return isInWater(); }
    public boolean isInClouds() { return false; }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) { return level.getFluidState(BlockPos.containing(getX(), getEyeY(), getZ())).is(fluid); }
    /**
     * This returns the fluid block's own height at the feet block. Minecraft returns how deep the
     * entity stands in the fluid, measured from the bottom of its box.
     */
    public double getFluidHeight(TagKey<Fluid> fluid) { return getFluidAtFeet().is(fluid) ? getFluidAtFeet().getHeight(level, blockPosition()) : 0.0; }
    public double getFluidJumpThreshold() { return getEyeHeight() < 0.4 ? 0.0 : 0.4; }
    public boolean isSwimming() { return false; }

    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource source) { return false; }
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Falling never adds to fallDistance here, so it only grows when set directly. Minecraft
        // adds the downward step on each move.
        if (onGround) {
            if (fallDistance > 0) state.getBlock().fallOn(level, state, pos, this, fallDistance);
            resetFallDistance();
        }
    }

    public Set<String> entityTags() { return tags; }
    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.getFirst(); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { Entity root = this; while (root.vehicle != null) root = root.vehicle; return root; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public LivingEntity getControllingPassenger() { return null; }
    public boolean hasControllingPassenger() { return getControllingPassenger() != null; }
    public Entity getControlledVehicle() { return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null; }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    protected boolean canRide(Entity vehicle) { return !isShiftKeyDown(); }

    public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false, true); }

    public boolean startRiding(Entity vehicle, boolean force, boolean sendEventAndTriggers) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding();
    }

    public void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

    protected void positionRider(Entity passenger, MoveFunction moveFunction) {
        Vec3 attachment = getPassengerRidingPosition(passenger);
        moveFunction.accept(passenger, attachment.x, attachment.y, attachment.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position.add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // The passenger always sits straight above at the full height, ignoring scale and the
        // passenger. Minecraft takes the point from the type's attachments.
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    public void onPassengerTurned(Entity passenger) {}

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), getBoundingBox().maxY, getZ()); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) { return spawnAtLocation(level, stack, 0.0F); }

    public ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) { return spawnAtLocation(level, new ItemStack(item)); }

    /** Drops the stack as an item entity at the entity's feet, raised by the offset. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        if (stack.isEmpty()) return null;
        // No pickup delay is set on the dropped item here, unlike Minecraft.
        ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
        level.addFreshEntity(item);
        return item;
    }

    public void gameEvent(Holder<GameEvent> event) { gameEvent(event, this); }
    public void gameEvent(Holder<GameEvent> event, Entity cause) { level.gameEvent(cause, event, position); }

    public Component getName() { return customName != null ? customName : getTypeName(); }
    public Component getTypeName() { return Component.translatable(type.getDescriptionId()); }
    public Component getDisplayName() { return getName(); }
    public Component getCustomName() { return customName; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomName(Component name) { customName = name; }
    public boolean isCustomNameVisible() { return customNameVisible; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public boolean shouldShowName() { return customNameVisible && hasCustomName(); }

    /** Writes the entity's common data, then its own. */
    public void saveWithoutId(ValueOutput output) {
        // The keys and layout are the stub's own: separate PosX, PosY and PosZ doubles, the UUID
        // as a string, and no motion. Minecraft writes a Pos list and a UUID int array, so saves
        // do not carry between the two.
        output.putDouble("PosX", position.x);
        output.putDouble("PosY", position.y);
        output.putDouble("PosZ", position.z);
        output.putFloat("YRot", yRot);
        output.putFloat("XRot", xRot);
        output.putString("UUID", uuid.toString());
        output.putBoolean("NoGravity", noGravity);
        output.putBoolean("Silent", silent);
        output.putBoolean("Invulnerable", invulnerable);
        output.putShort("Fire", (short) remainingFireTicks);
        output.putShort("Air", (short) airSupply);
        // Only the name's plain text is kept, and load turns it back into a literal. Any
        // formatting or translation is lost, unlike Minecraft, which stores the whole component.
        if (customName != null) output.putString("CustomName", customName.getString());
        if (customNameVisible) output.putBoolean("CustomNameVisible", true);
        if (!tags.isEmpty()) output.store("Tags", com.mojang.serialization.Codec.STRING.listOf(), List.copyOf(tags));
        addAdditionalSaveData(output);
    }

    /** Writes the entity with its type id, as a saved or bucketed entity is kept. */
    public boolean save(ValueOutput output) {
        if (isRemoved()) return false;
        output.putString("id", net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(type).toString());
        saveWithoutId(output);
        return true;
    }

    public void load(ValueInput input) {
        setPos(input.getDoubleOr("PosX", 0), input.getDoubleOr("PosY", 0), input.getDoubleOr("PosZ", 0));
        yRot = input.getFloatOr("YRot", 0);
        xRot = input.getFloatOr("XRot", 0);
        input.getString("UUID").map(UUID::fromString).ifPresent(this::setUUID);
        noGravity = input.getBooleanOr("NoGravity", false);
        silent = input.getBooleanOr("Silent", false);
        invulnerable = input.getBooleanOr("Invulnerable", false);
        remainingFireTicks = input.getShortOr("Fire", (short) 0);
        airSupply = input.getShortOr("Air", (short) getMaxAirSupply());
        customName = input.getString("CustomName").map(Component::literal).orElse(null);
        customNameVisible = input.getBooleanOr("CustomNameVisible", false);
        tags.clear();
        input.read("Tags", com.mojang.serialization.Codec.STRING.listOf()).ifPresent(tags::addAll);
        readAdditionalSaveData(input);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", " + position + "]";
    }

    /** How a vehicle places its passenger. */
    @FunctionalInterface
    public interface MoveFunction {
        void accept(Entity entity, double x, double y, double z);
    }

    public enum RemovalReason {
        KILLED(true),
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false),
        UNLOADED_WITH_PLAYER(false),
        CHANGED_DIMENSION(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) { this.destroy = destroy; }

        public boolean shouldDestroy() { return destroy; }
    }
}
