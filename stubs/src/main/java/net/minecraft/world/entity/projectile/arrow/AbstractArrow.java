// Stand-in for Minecraft's AbstractArrow (host program, not rebuilt): a shot arrow with base damage and a pickup rule; it
// flies straight by its velocity (no gravity), hurts living entities on its way by its base damage and sticks in a block.
package net.minecraft.world.entity.projectile.arrow;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    protected boolean inGround;
    private boolean critArrow;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    private final Set<Entity> piercedEntities = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public void setBaseDamage(double damage) { baseDamage = damage; }
    public double getBaseDamage() { return baseDamage; }
    public boolean isInGround() { return inGround; }
    public boolean isCritArrow() { return critArrow; }
    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }
    protected abstract ItemStack getDefaultPickupItem();
    protected ItemStack getPickupItem() { return pickupItemStack.isEmpty() ? getDefaultPickupItem() : pickupItemStack.copy(); }
    protected void setPickupItemStack(ItemStack stack) { pickupItemStack = stack.isEmpty() ? getDefaultPickupItem() : stack.copy(); }
    /**
     * Empty here, so arrows never knock back, unlike Minecraft.
     */
    protected void doKnockback(LivingEntity target, DamageSource source) {}
    /**
     * Counts the arrow's whole age rather than its time in the ground as Minecraft does, so an
     * arrow more than 1200 ticks old goes on its first tick after landing.
     */
    protected void tickDespawn() { if (tickCount >= 1200) discard(); }
    /**
     * Always 0, unlike Minecraft, which keeps a pierce level set by the shooter.
     */
    public byte getPierceLevel() { return 0; }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (!(level() instanceof ServerLevel server)) return;
        DamageSource source = damageSources().thrown(this, getOwner());
        // Deals the base damage flat, unlike Minecraft, which scales it by the arrow's speed and
        // adds a random bonus for crit arrows.
        if (hit.getEntity().hurtServer(server, source, (float) baseDamage) && hit.getEntity() instanceof LivingEntity living) doKnockback(living, source);
    }

    /** A player takes an arrow stuck in a block that the pickup rule gives it. */
    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || !inGround || !(pickup == Pickup.ALLOWED || pickup == Pickup.CREATIVE_ONLY && player.hasInfiniteMaterials())) return;
        if (pickup == Pickup.CREATIVE_ONLY || player.getInventory().add(getPickupItem())) discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        // Keeps the crit flag and the pierced set, unlike Minecraft, which clears both when the
        // arrow lands.
        inGround = true;
        setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
    }

    /** Moves to the first block on its way, hitting each living entity it passes; past its pierce level it is spent. */
    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            tickDespawn();
            return;
        }
        Vec3 from = position();
        HitResult block = level().clip(new ClipContext(from, from.add(getDeltaMovement()), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        Vec3 to = block.getLocation();
        for (Entity entity : level().getEntities(this, new AABB(from, to).inflate(1.0), entity -> entity instanceof LivingEntity
                && entity != getOwner() && !piercedEntities.contains(entity) && entity.getBoundingBox().inflate(0.3).clip(from, to).isPresent())) {
            piercedEntities.add(entity);
            onHit(new EntityHitResult(entity));
            if (piercedEntities.size() > getPierceLevel()) {
                discard();
                return;
            }
        }
        setPos(to);
        if (block.getType() != HitResult.Type.MISS) onHit(block);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putByte("pickup", (byte) pickup.ordinal());
        output.putDouble("damage", baseDamage);
        output.putBoolean("inGround", inGround);
        output.putBoolean("crit", critArrow);
        if (!pickupItemStack.isEmpty()) output.store("item", ItemStack.CODEC, pickupItemStack);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        pickup = Pickup.byOrdinal(input.getByteOr("pickup", (byte) 0));
        baseDamage = input.getDoubleOr("damage", 2.0);
        inGround = input.getBooleanOr("inGround", false);
        critArrow = input.getBooleanOr("crit", false);
        pickupItemStack = input.read("item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    public enum Pickup {
        DISALLOWED,
        ALLOWED,
        CREATIVE_ONLY;

        public static Pickup byOrdinal(int ordinal) { return ordinal < 0 || ordinal >= values().length ? DISALLOWED : values()[ordinal]; }
    }
}
