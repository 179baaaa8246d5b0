/*
 * A rideable, chest-carrying equine mob with its own sounds that marks itself persistent at
 * construction so it is not despawned. It rolls health, speed and jump strength through the
 * inherited horse generators and breeds only with another instance of this class. Right-clicking
 * while holding the item registered under the dinopedia id opens the dinopedia for this mob; any
 * other item falls through to the inherited horse handling. Offspring are created from the QUAGGA
 * entity type and get their attributes set from both parents.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class NativeQuaggaEntity extends AbstractChestedHorse {
    public NativeQuaggaEntity(final EntityType<? extends NativeQuaggaEntity> type, final Level level) {
        super(type, level);
        this.setPersistenceRequired();
    }

    @Override
    protected void randomizeAttributes(final RandomSource random) {
        // Each generator receives the random source's method as a supplier, so every roll draws
        // fresh numbers from the source passed in.
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(this.generateMaxHealth(random::nextInt));
        this.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(this.generateSpeed(random::nextDouble));
        this.getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(this.generateJumpStrength(random::nextDouble));
    }

    @Override
    public InteractionResult mobInteract(final Player player, final InteractionHand hand) {
        // Compares the held item's registry key with the dinopedia id; an empty hand gives the air
        // item, whose key never matches, so it falls through to super.
        if (BuiltInRegistries.ITEM.getKey(player.getItemInHand(hand).getItem()).equals(FossilsRegistry.id("dinopedia"))) {
            FossilsDinopedia.open(this, player);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean canMate(final Animal other) {
        // Rejects pairing with itself and with any other mob class, and both partners must pass
        // the inherited canParent readiness check.
        return other != this
            && other instanceof NativeQuaggaEntity quagga
            && this.canParent()
            && quagga.canParent();
    }

    @Override
    public AgeableMob getBreedOffspring(final ServerLevel level, final AgeableMob other) {
        // create can return null; then no attributes are set and null goes back to the breeding
        // code.
        final NativeQuaggaEntity child = FossilsMammals.QUAGGA.create(level, EntitySpawnReason.BREEDING);
        if (child != null) {
            this.setOffspringAttributes(other, child);
        }
        return child;
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(final Entity rider, final EntityDimensions dimensions, final float scale) {
        // Lifts the rider 0.25 blocks above the inherited seat, multiplied by scale so a baby or
        // resized quagga keeps the same proportion.
        return super.getPassengerAttachmentPoint(rider, dimensions, scale).add(0.0, 0.25 * scale, 0.0);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        super.getAmbientSound();
        return FossilsCreatures.sound("quagga_ambient");
    }

    @Override
    protected SoundEvent getHurtSound(final DamageSource damageSource) {
        super.getHurtSound(damageSource);
        return FossilsCreatures.sound("quagga_hurt");
    }

    @Override
    protected SoundEvent getDeathSound() {
        return FossilsCreatures.sound("quagga_death");
    }
}
