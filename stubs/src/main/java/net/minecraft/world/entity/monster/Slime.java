// Stand-in for Minecraft's Slime (host program, not rebuilt): a slime of a size; a player touching a hostile one is
// hurt.
package net.minecraft.world.entity.monster;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Slime extends Mob {
    private static final EntityDataAccessor<Integer> ID_SIZE = SynchedEntityData.defineId(Slime.class, EntityDataSerializers.INT);

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ID_SIZE, 1);
    }

    public int getSize() { return entityData.get(ID_SIZE); }

    public void setSize(int size, boolean resetHealth) {
        entityData.set(ID_SIZE, Math.max(1, Math.min(size, 127)));
        refreshDimensions();
        // Health here is the square of the size as passed, before the clamp above, while
        // Minecraft's Slime squares the clamped size; this stub also leaves movement speed, attack
        // damage and experience untouched by size, which Minecraft's Slime scales with it.
        if (getAttributes().hasAttribute(Attributes.MAX_HEALTH)) getAttribute(Attributes.MAX_HEALTH).setBaseValue(size * size);
        if (resetHealth) setHealth(getMaxHealth());
    }

    public boolean isTiny() { return getSize() <= 1; }
    protected ParticleOptions getParticleType() { return ParticleTypes.ITEM_SLIME; }

    /** A slime bigger than the smallest hurts a player it touches. */
    public void playerTouch(Player player) {
        if (!isTiny() && isAlive() && level() instanceof ServerLevel server && distanceToSqr(player) < 0.6 * getSize() * 0.6 * getSize() && hasLineOfSight(player)) {
            player.hurtServer(server, damageSources().mobAttack(this), getSize());
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Size", getSize() - 1);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setSize(input.getIntOr("Size", 0) + 1, false);
    }
}
