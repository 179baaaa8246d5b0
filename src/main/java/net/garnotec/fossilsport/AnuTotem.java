/*
 * A ritual totem mob that gets an upward push every tick until, after tick 200, the server
 * explodes it once. The server then turns the totem's block into a portal column and removes the
 * totem. Its age syncs to clients through SAVED_AGE, and the owner and explosion flag are saved
 * with it. If portal creation throws, the totem stays frozen and tries again at each tick count
 * divisible by 100.
 */
package net.garnotec.fossilsport;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.slf4j.LoggerFactory;

public class AnuTotem extends Mob {
    /**
     * UUID of the player credited with the ritual. While it is null, the provider is not told
     * about the portal.
     */
    private UUID ritualOwner;
    /**
     * Once this is set, the totem's motion is zeroed every tick.
     */
    private boolean openingExplosion;

    public void setRitualOwner(UUID owner) {
        ritualOwner = owner;
    }

    private static final EntityDataAccessor<Integer> SAVED_AGE = SynchedEntityData.defineId(AnuTotem.class, EntityDataSerializers.INT);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SAVED_AGE, 0);
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> pKey) {
        super.onSyncedDataUpdated(pKey);
        if (SAVED_AGE.equals(pKey) && level().isClientSide())
            tickCount = entityData.get(SAVED_AGE);
    }

    public AnuTotem(EntityType<? extends AnuTotem> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes();
    }

    @Override
    public boolean hurtServer(ServerLevel serverLevel, DamageSource damageSource, float amount) {
        // Short-circuits: any other source returns false without reaching super, so only the
        // out-of-world source can hurt it.
        return damageSource == damageSources().fellOutOfWorld() && super.hurtServer(serverLevel, damageSource, amount);
    }


    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("AnuAge", tickCount);
        output.putBoolean("OpeningExplosion", openingExplosion);
        if (ritualOwner != null) {
            output.putString("RitualOwner", ritualOwner.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        tickCount = Math.max(0, input.getIntOr("AnuAge", 0));
        openingExplosion = input.getBooleanOr("OpeningExplosion", false);
        entityData.set(SAVED_AGE, tickCount);
        String owner = input.getStringOr("RitualOwner", "");
        // An absent key reads as an empty string and leaves the owner unset. A malformed value
        // makes UUID.fromString throw.
        if (!owner.isEmpty()) {
            ritualOwner = UUID.fromString(owner);
        }
    }

    @Override
    public void tick() {
        if (!level().isClientSide() && tickCount % 20 == 0)
            entityData.set(SAVED_AGE, tickCount);
        super.tick();
        // Before the blast, this adds 0.095 upward to whatever velocity the normal tick left, then
        // keeps 60% of the vertical part; horizontal motion is unchanged.
        setDeltaMovement(openingExplosion ? Vec3.ZERO : getDeltaMovement().add(0, 0.095f, 0).multiply(1, 0.6f, 1));
        // After the opening explosion, portal creation is retried every 100 ticks until it succeeds
        if (!level().isClientSide() && tickCount > 200 && (!openingExplosion || tickCount % 100 == 0)) {
            // The flag is set before exploding and is saved, so the blast at tick 201 happens only
            // once, even across reloads or failed portal attempts.
            if (!openingExplosion) {
                openingExplosion = true;
                level().explode(this, position().x, position().y, position().z, 5.0f, false, Level.ExplosionInteraction.MOB);
            }
            try {
                createPortal();
            } catch (RuntimeException error) {
                // With gravity off and motion cleared, the totem stays where the portal should
                // appear until the next attempt at a multiple of 100 ticks.
                setNoGravity(true);
                setDeltaMovement(Vec3.ZERO);
                LoggerFactory.getLogger("fossil").error("Ritual portal binding failed; credited totem retained for retry", error);
            }
        }
    }

    private void createPortal() {
        BlockPos portal = blockPosition().immutable();
        // The provider hears of the portal before any block changes. If provider() or ritualPortal
        // throws, nothing is placed and the totem survives for the retry.
        if (ritualOwner != null) {
            AnuTravel.provider().ritualPortal((ServerLevel) level(), portal, ritualOwner);
        }
        // Four-block column: obsidian below, portal blocks at the totem's position and above it,
        // and obsidian two above. The totem is removed only after all four are set.
        level().setBlock(portal.below(), Blocks.OBSIDIAN.defaultBlockState(), Block.NOTIFY_NEIGHBORS | Block.UPDATE_CLIENTS);
        level().setBlock(portal, FossilsAnu.ANU_PORTAL.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        level().setBlock(portal.above(), FossilsAnu.ANU_PORTAL.defaultBlockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE);
        level().setBlock(portal.above(2), Blocks.OBSIDIAN.defaultBlockState(), Block.NOTIFY_NEIGHBORS | Block.UPDATE_CLIENTS);
        this.remove(Entity.RemovalReason.DISCARDED);
    }
}
