/*
 * Thrown javelin entity built on the vanilla arrow. Its kind is kept as an enum ordinal in synced
 * entity data, while remaining durability, punch and the invalid flag are server fields that are
 * saved and loaded with the entity. A hit deals the kind's damage and punch drives custom
 * knockback. An ancient javelin may call lightning where it strikes a block. Picking a javelin up
 * returns one of the same kind with its wear, unless its saved data was rejected on load.
 */
package net.garnotec.fossilsport;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Javelin, the throwing spear.
 */
public final class NativeJavelin extends AbstractArrow {
    /**
     * Synced ordinal of JavelinItem.Kind, read back through kind(), which checks its range.
     */
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.defineId(NativeJavelin.class, EntityDataSerializers.INT);
    /**
     * Durability still left, not damage taken; it starts full for javelins made by the entity-type
     * constructor.
     */
    private int remaining = JavelinItem.DURABILITY;
    private int punch;
    /**
     * Don't allow this javelin to be picked up because some error-handling code went off yo.
     */
    private boolean invalid;

    public NativeJavelin(EntityType<? extends AbstractArrow> entityType, Level level) {
        super(entityType, level);
    }

    public NativeJavelin(ServerLevel level, LivingEntity owner, JavelinItem.Kind kind, int durability) {
        this(FossilsEquipment.JAVELIN, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        entityData.set(KIND, kind.ordinal());
        // The durability left on the thrown stack; the hit damage comes from the kind.
        remaining = durability;
        setBaseDamage(kind.damage);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(KIND, 0);
    }

    public JavelinItem.Kind kind() {
        int i = entityData.get(KIND);
        // Any ordinal outside the enum falls back to WOODEN instead of throwing.
        return i >= 0 && i < JavelinItem.Kind.values().length ? JavelinItem.Kind.values()[i] : JavelinItem.Kind.WOODEN;
    }

    public byte getPierceLevel() {
        return 16;
    }

    public void setPunch(int punch) {
        // Negative levels are clamped to zero, which turns knockback off.
        this.punch = Math.max(0, punch);
    }

    @Override
    protected void doKnockback(LivingEntity target, DamageSource source) {
        if (punch <= 0) {
            return;
        }
        // Factor from knockback resistance: a resistance of 0.4 gives k = 0.6, and a resistance of
        // 1 or more gives 0, so fully resistant targets get no push.
        double k = Math.max(0D, 1D - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        // Horizontal direction of flight times punch * 0.6 * k; punch 2 with k 1 gives a push of
        // length 1.2, plus a fixed upward lift of 0.1.
        Vec3 momentum = getDeltaMovement()
                .multiply(1D, 0D, 1D)
                .normalize()
                .scale(punch * 0.6D * k);
        if (momentum.lengthSqr() > 0D) {
            target.push(momentum.x, 0.1D, momentum.z);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // nextInt(100) < 30 passes for 30 of the 100 possible values; this runs only on the server
        // because the bolt is a new entity.
        if (kind() == JavelinItem.Kind.ANCIENT && random.nextInt(100) < 30) { // 30%
            LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(serverLevel, EntitySpawnReason.TRIGGERED);
            if (bolt != null) {
                bolt.setPos(Vec3.atBottomCenterOf(blockPosition()));
                // A player thrower is credited as the bolt's cause; any other owner leaves the
                // cause null.
                bolt.setCause(getOwner() instanceof ServerPlayer player ? player : null);
                serverLevel.addFreshEntity(bolt);
            }
        }
    }

    @Override
    protected void tickDespawn() {} // Javelins never despawn.

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(FossilsEquipment.JAVELINS.get(JavelinItem.Kind.WOODEN));
    }

    @Override
    protected ItemStack getPickupItem() {
        if (this.invalid) {
            return ItemStack.EMPTY; // You can stare, but you can't have.
        }
        ItemStack stack = new ItemStack(FossilsEquipment.JAVELINS.get(kind()));
        // The damage value is full durability minus what remains, so an unused javelin comes back
        // at damage 0.
        stack.setDamageValue(JavelinItem.DURABILITY - remaining);
        return stack;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The kind is written in legacy form, as the ancient flag plus the old tier, and the
        // Damage key holds remaining durability, matching what readAdditionalSaveData parses.
        output.putBoolean("ancient", kind() == JavelinItem.Kind.ANCIENT);
        output.putInt("Tier", kind().oldTier);
        output.putInt("Damage", remaining);
        output.putInt("fossil_punch", punch);
        output.putBoolean("fossil_invalid", invalid);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        JavelinItem.Kind kind = JavelinItem.Kind.fromLegacy(
                input.getIntOr("Tier", 0),
                input.getBooleanOr("ancient", false)
        );
        remaining = input.getIntOr("Damage", JavelinItem.DURABILITY);
        punch = Math.max(0, input.getIntOr("fossil_punch", 0));
        // Rejects data whose kind can't be resolved or whose durability lies outside 0 to
        // DURABILITY, and keeps any rejection saved earlier.
        invalid = kind == null
                || remaining < 0
                || remaining > JavelinItem.DURABILITY
                || input.getBooleanOr("fossil_invalid", false);
        // Without a resolved kind, the synced value stays at its default of 0.
        if (kind != null) {
            entityData.set(KIND, kind.ordinal());
        }
        if (invalid) {
            // Pickup is blocked here as well as by getPickupItem returning an empty stack.
            pickup = AbstractArrow.Pickup.DISALLOWED;
            FossilsPort.LOGGER.error("Invalid saved javelin {}; pickup disabled", getUUID());
        }
    }
}
