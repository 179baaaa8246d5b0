/*
 * A thrown bird egg projectile that, on its first server-side impact, rolls how many chicks hatch
 * and then either hatches them, or, when hatching returns no result, drops the egg as an item. If
 * that drop also fails, the egg hangs in place and tries again after 20 ticks, driven by tick. The
 * impact flag, the hatch count and the retry countdown are saved, so a reloaded egg carries on
 * without rolling again.
 */
package net.garnotec.fossilsport;

import java.util.List;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class NativeThrownBirdEgg extends ThrowableItemProjectile {
    /**
     * -1 means no roll has been made yet; after impact it holds 0, 1 or 4.
     */
    private int hatchCount = -1;
    private int retryTicks;
    /**
     * Makes sure the hatch roll happens once, even if the projectile is hit again while it is
     * retrying.
     */
    private boolean impacted;

    public NativeThrownBirdEgg(EntityType<? extends NativeThrownBirdEgg> type, Level level) {
        super(type, level);
    }

    @Override
    protected Item getDefaultItem() {
        return FossilsCreatures.DODO_BIRD_EGG;
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        if (this.level() instanceof ServerLevel server) {
            // Hands the struck entity a zero-amount thrown damage event credited to the thrower.
            hit.getEntity().hurtServer(server, this.damageSources().thrown(this, this.getOwner()), 0.0F);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        if (!this.isAlive()) return;
        super.onHit(hit);
        if (!(this.level() instanceof ServerLevel) || impacted) return;
        impacted = true;
        // Non-cultivated eggs hatch one time in eight; one in thirty-two of those hatches yields four chicks.
        hatchCount = FossilsRevival.cultivatedBird(this.getItem()) || FossilsVanillaRevival.birdSpecies(this.getItem()) != null
                ? 1
                : random.nextInt(8) == 0 ? (random.nextInt(32) == 0 ? 4 : 1) : 0;
        resolveImpact();
    }

    private void resolveImpact() {
        if (!(this.level() instanceof ServerLevel server) || !this.isAlive()) return;
        FossilSpecies species = FossilsRevival.birdSpecies(this.getItem());
        String vanilla = FossilsVanillaRevival.birdSpecies(this.getItem());
        // Items that are not bird eggs, counts outside 0, 1 and 4, and vanilla eggs with any count
        // other than 1 cause the egg to be logged and frozen in midair rather than discarded.
        if ((species == null && vanilla == null) || (hatchCount != 0 && hatchCount != 1 && hatchCount != 4)
                || (vanilla != null && hatchCount != 1)) {
            FossilsPort.LOGGER.error("Retained invalid thrown Fossils bird egg uuid={}", this.getUUID());
            this.setNoGravity(true);
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        if (hatchCount > 0) {
            // Fossils species hatch the rolled count and are linked to the nearest player within 5
            // blocks, while vanilla species hatch through their own call, which does not take a
            // count.
            List<Mob> babies = species != null
                    ? FossilsRevival.hatchBirdBatch(species, server, position(),
                            this.level().getNearestPlayer(this, 5.0), hatchCount)
                    : FossilsVanillaRevival.hatchBird(vanilla, server, position());
            if (babies == null) {
                // When hatching returns null, a single egg item is dropped in its place; if even
                // that drop fails, the egg stops moving and tick calls this method again after 20
                // ticks.
                if (!FossilsInventory.drop(server, this, this.getItem().copyWithCount(1))) {
                    retryTicks = 20;
                    this.setNoGravity(true);
                    this.setDeltaMovement(Vec3.ZERO);
                    return;
                }
            } else if (species != null && this.getOwner() instanceof Player owner) {
                // Hatch advancements are granted only for Fossils species and only when a player
                // threw the egg.
                for (Mob baby : babies) FossilsAdvancements.committedHatch(baby, owner, false, false);
            }
        }
        // Event 3 makes clients spawn the shell particles in handleEntityEvent just before the
        // entity is removed.
        this.level().broadcastEntityEvent(this, (byte)3);
        this.discard();
    }

    @Override
    public void tick() {
        super.tick();
        // Retries keep the stored hatchCount, so the outcome is never rolled again.
        if (!this.level().isClientSide() && impacted && retryTicks > 0 && --retryTicks == 0) resolveImpact();
    }

    @Override
    public void handleEntityEvent(byte event) {
        if (event != 3) {
            super.handleEntityEvent(event);
            return;
        }
        // Eight item particles of the egg, each with a velocity of up to ±0.04 on every axis.
        for (int i = 0; i < 8; ++i) {
            this.level().addParticle(new ItemParticleOption(ParticleTypes.ITEM,
                            ItemStackTemplate.fromNonEmptyStack(this.getItem())), this.getX(), this.getY(), this.getZ(),
                    (random.nextDouble() - 0.5) * 0.08, (random.nextDouble() - 0.5) * 0.08,
                    (random.nextDouble() - 0.5) * 0.08);
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("FossilImpactProcessed", impacted);
        out.putInt("FossilHatchCount", hatchCount);
        out.putInt("FossilHatchRetry", retryTicks);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        impacted = in.getBooleanOr("FossilImpactProcessed", false);
        hatchCount = in.getIntOr("FossilHatchCount", -1);
        // If an impacted egg was saved without a retry value, it retries after 20 ticks; a stored
        // value is kept within the range 0 to 20.
        retryTicks = Math.clamp(in.getIntOr("FossilHatchRetry", impacted ? 20 : 0), 0, 20);
    }
}
