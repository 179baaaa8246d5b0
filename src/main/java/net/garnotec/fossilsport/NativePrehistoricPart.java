/*
 * Makes an extra hitbox for a NativePrehistoricEntity. The part keeps its parent's network id, its
 * parent's UUID string and a definition name in synced data. Its size is the definition size times
 * the parent's scale and age scale. Each tick it moves to the parent's position plus the
 * definition offset, turned by the parent's body yaw. Clicks and damage on the part pass a reach
 * and line-of-sight check and then go to the parent. On the client, renderedPose can override the
 * offset and size for up to two parent ticks. On the server, a part discards itself once its
 * parent no longer resolves or no longer defines its name.
 */
package net.garnotec.fossilsport;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Fixed server hitbox bound to a native parent. */
public final class NativePrehistoricPart extends Entity {
    /**
     * Network id of the parent. It stays -1 until attach sets it.
     */
    private static final EntityDataAccessor<Integer> PARENT = SynchedEntityData.defineId(NativePrehistoricPart.class, EntityDataSerializers.INT);
    /**
     * parent() compares this with the resolved entity's UUID, so a reused id that now points at
     * another entity does not count as the parent.
     */
    private static final EntityDataAccessor<String> PARENT_UUID = SynchedEntityData.defineId(NativePrehistoricPart.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<String> NAME = SynchedEntityData.defineId(NativePrehistoricPart.class, EntityDataSerializers.STRING);
    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(NativePrehistoricPart.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.defineId(NativePrehistoricPart.class, EntityDataSerializers.FLOAT);
    /**
     * The parent this part last registered with through bind. It is used to unbind when the parent
     * changes or the part is removed.
     */
    private NativePrehistoricEntity boundParent;
    /**
     * Client-only world-space offset from the parent. While it is null, the definition offset is
     * used.
     */
    private Vec3 clientOffset;
    private int clientPoseTick = -10;
    /**
     * Multipliers applied to the synced size while clientOffset is set. They are reset to 1 when
     * the override expires.
     */
    private float clientWidth = 1F, clientHeight = 1F;

    /**
     * Position is set directly every tick, so collision and gravity are turned off.
     */
    public NativePrehistoricPart(EntityType<? extends NativePrehistoricPart> type, Level level) { super(type, level); this.noPhysics = true; this.setNoGravity(true); }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(PARENT, -1); builder.define(PARENT_UUID, ""); builder.define(NAME, ""); builder.define(WIDTH, 0.1F); builder.define(HEIGHT, 0.1F); }
    public String partName() { return this.entityData.get(NAME); }
    public NativePrehistoricEntity parent() {
        // Returns null unless the stored id resolves to a live, non-removed
        // NativePrehistoricEntity whose UUID string matches the stored one.
        return this.level().getEntity(this.entityData.get(PARENT)) instanceof NativePrehistoricEntity parent && parent.isAlive() && !parent.isRemoved() && parent.getStringUUID().equals(this.entityData.get(PARENT_UUID)) ? parent : null;
    }

    public void attach(NativePrehistoricEntity parent, FossilsMultipart.Definition definition) {
        // Identity comparison: the definition must be the same instance the parent registers under
        // that name, and the parent must be in the same level.
        if (parent.level() != this.level() || parent.multipart().definition(definition.name()) != definition) throw new IllegalArgumentException("Invalid multipart attachment");
        this.entityData.set(PARENT, parent.getId());
        this.entityData.set(PARENT_UUID, parent.getStringUUID());
        this.entityData.set(NAME, definition.name());
        this.boundParent = parent;
        // Synced ids are written first so parent() resolves inside updateSize. The size is set
        // before the first position.
        this.updateSize();
        this.updatePosition(parent);
    }

    public void updateSize() {
        NativePrehistoricEntity parent = this.parent();
        if (parent == null) return;
        FossilsMultipart.Definition definition = parent.multipart().definition(this.partName());
        if (definition == null) return;
        // Example: definition width 2, parent scale 1.5 and age scale 0.5 give a synced width of
        // 1.5.
        float scale = parent.getScale() * parent.getAgeScale();
        // Only the server writes the synced size. The client recomputes dimensions from the values
        // it receives.
        if (!this.level().isClientSide()) {
            this.entityData.set(WIDTH, definition.width() * scale);
            this.entityData.set(HEIGHT, definition.height() * scale);
        }
        this.refreshDimensions();
    }

    @Override public EntityDimensions getDimensions(Pose pose) {
        float width = this.entityData.get(WIDTH), height = this.entityData.get(HEIGHT);
        // Example: synced width 1.5 with clientWidth 2 gives a client width of 3.
        if (this.level().isClientSide() && this.clientOffset != null) { width *= this.clientWidth; height *= this.clientHeight; }
        // Clamped to at least 0.001 so a zero or negative size still yields a positive box.
        return EntityDimensions.scalable(Math.max(0.001F, width), Math.max(0.001F, height));
    }

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> key) { super.onSyncedDataUpdated(key); if (key == WIDTH || key == HEIGHT) this.refreshDimensions(); }
    private void updatePosition(NativePrehistoricEntity parent) {
        FossilsMultipart.Definition definition = parent.multipart().definition(this.partName());
        if (definition == null) return;
        // Drops a client override once it is more than two parent ticks old. A pose set at tick
        // 100 is used through tick 102 and cleared at tick 103.
        if (this.clientOffset != null && parent.tickCount - this.clientPoseTick > 2) { this.clientOffset = null; this.clientWidth = this.clientHeight = 1F; this.refreshDimensions(); }
        // Yaw is negated and converted to radians before rotating the offset, then scaled by the
        // same factor as the size.
        Vec3 offset = this.level().isClientSide() && this.clientOffset != null && parent.tickCount - this.clientPoseTick <= 2 ? this.clientOffset
                : definition.offset().yRot(-parent.yBodyRot * Mth.DEG_TO_RAD).scale(parent.getScale() * parent.getAgeScale());
        this.setPos(parent.position().add(offset));
    }

    /** Client-authored part pose, used only for this part's own local interaction/render state. */
    public void renderedPose(Vec3 world, float width, float height) {
        NativePrehistoricEntity parent = this.parent();
        // Does nothing on the server, without a parent, or for a null or non-finite position or
        // size.
        if (!this.level().isClientSide() || parent == null || world == null || !Double.isFinite(world.lengthSqr()) || !Float.isFinite(width) || !Float.isFinite(height)) return;
        this.clientOffset = world.subtract(parent.position());
        this.clientPoseTick = parent.tickCount;
        // Absolute values keep the multipliers from flipping the sign of the dimensions.
        this.clientWidth = Math.abs(width);
        this.clientHeight = Math.abs(height);
        this.refreshDimensions();
        this.setPos(world);
    }

    /**
     * If the parent no longer resolves, only the server discards the part. The client just skips
     * the tick.
     */
    @Override public void tick() { super.tick(); NativePrehistoricEntity parent = this.parent(); if (parent == null) { if (!this.level().isClientSide()) this.discard(); return; }
        if (parent.multipart().definition(this.partName()) == null) { if (!this.level().isClientSide()) this.discard(); return; }
        // Rebinds whenever the resolved parent differs from the bound one, including the first
        // tick on a client where boundParent starts null.
        if (this.boundParent != parent) { if (this.boundParent != null) this.boundParent.multipart().unbind(this); this.boundParent = parent; parent.multipart().bind(this); }
        // Size is refreshed every 20 ticks to follow changes in the parent's scale or age.
        if (this.tickCount % 20 == 0) this.updateSize();
        this.updatePosition(parent);
    }

    public boolean canInteract(Player player) {
        if (player == null || player.level() != this.level() || !player.isAlive() || player.isSpectator() || this.parent() == null) return false;
        // Reach is measured from the eye to the nearest point of the box: 9 blocks in creative, 6
        // otherwise.
        Vec3 eye = player.getEyePosition(); AABB box = this.getBoundingBox(); double range = player.isCreative() ? 9D : 6D;
        if (box.distanceToSqr(eye) > range * range) return false;
        // Nearest point of the box to the eye. A block ray is cast toward it.
        Vec3 point = new Vec3(Mth.clamp(eye.x, box.minX, box.maxX), Mth.clamp(eye.y, box.minY, box.maxY), Mth.clamp(eye.z, box.minZ, box.maxZ));
        BlockHitResult hit = this.level().clip(new ClipContext(eye, point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // A block hit counts as blocking only if it is closer than that point. The 1.0E-6
        // tolerance lets a hit exactly at the box surface pass.
        return hit.getType() == HitResult.Type.MISS || hit.getLocation().distanceToSqr(eye) + 1.0E-6D >= point.distanceToSqr(eye);
    }
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 point) {
        if (!this.canInteract(player)) return InteractionResult.FAIL;
        // The click point is taken relative to this part and re-expressed relative to the parent.
        // canInteract has already confirmed the parent exists.
        NativePrehistoricEntity parent = this.parent(); Vec3 local = point == null ? null : point.add(this.position()).subtract(parent.position());
        return player.interactOn(parent, hand, local);
    }
    /**
     * Damage from a player also needs reach and sight. Other sources go straight to the parent.
     */
    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { NativePrehistoricEntity parent = this.parent(); return parent != null && (!(source.getEntity() instanceof Player player) || this.canInteract(player)) && parent.hurtServer(level, source, amount); }
    @Override public boolean isPickable() { return !this.isRemoved() && this.parent() != null; }
    @Override public boolean isPushable() { return false; }
    /**
     * Treats the parent as the same entity as this part.
     */
    @Override public boolean is(Entity entity) { return this == entity || this.parent() == entity; }
    @Override public Entity getRootVehicle() { NativePrehistoricEntity parent = this.parent(); return parent == null ? this : parent.getRootVehicle(); }
    @Override public ItemStack getPickResult() { NativePrehistoricEntity parent = this.parent(); return parent == null ? ItemStack.EMPTY : parent.getPickResult(); }
    @Override public boolean shouldBeSaved() { return false; }
    /**
     * Unbinds before removal so the parent's multipart does not keep this part.
     */
    @Override public void remove(net.minecraft.world.entity.Entity.RemovalReason reason) { if (this.boundParent != null) this.boundParent.multipart().unbind(this); super.remove(reason); }
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
}
