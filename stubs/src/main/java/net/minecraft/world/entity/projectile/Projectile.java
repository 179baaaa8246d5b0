// Stand-in for Minecraft's Projectile (host program, not rebuilt): a thrown or shot entity with an owner; its tick
// moves it by its velocity and reports what it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private EntityReference<Entity> owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) { this.owner = owner == null ? null : EntityReference.of(owner); }
    public Entity getOwner() { return owner == null ? null : owner.getEntity(level(), Entity.class); }

    /** Sets the velocity along the direction, at the speed, with no spread. */
    public void shoot(double x, double y, double z, float speed, float inaccuracy) {
        // Inaccuracy is ignored and the rotation is left as it was, unlike Minecraft, which adds
        // random spread scaled by inaccuracy and turns the projectile to face its flight.
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(speed));
    }

    public void shootFromRotation(Entity shooter, float xRot, float yRot, float zOffset, float speed, float inaccuracy) {
        // zOffset is ignored, unlike Minecraft, which adds it to the pitch for the vertical part
        // of the direction.
        Vec3 direction = calculateViewVector(xRot, yRot);
        shoot(direction.x, direction.y, direction.z, speed, inaccuracy);
        addDeltaMovement(new Vec3(shooter.getDeltaMovement().x, shooter.onGround() ? 0.0 : shooter.getDeltaMovement().y, shooter.getDeltaMovement().z));
    }

    protected void onHit(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit) onHitEntity(entityHit);
        else if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK) onHitBlock(blockHit);
    }

    protected void onHitEntity(EntityHitResult hit) {}

    protected void onHitBlock(BlockHitResult hit) {}

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        if (owner != null) owner.store(output, "Owner");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        owner = EntityReference.read(input, "Owner");
    }
}
