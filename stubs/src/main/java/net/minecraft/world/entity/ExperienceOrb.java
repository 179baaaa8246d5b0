// Stand-in for Minecraft's ExperienceOrb (host program, not rebuilt): experience lying in the level; a player who
// touches it takes it, and part of it mends damaged items first.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private static final EntityDataAccessor<Integer> DATA_VALUE = SynchedEntityData.defineId(ExperienceOrb.class, EntityDataSerializers.INT);

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        setValue(value);
    }

    /** Drops the amount as one orb at the position. */
    public static void award(ServerLevel level, Vec3 position, int amount) {
        // Minecraft splits the amount into orbs of fixed sizes and may merge them with nearby
        // orbs; here one orb carries it all.
        if (amount > 0) level.addFreshEntity(new ExperienceOrb(level, position.x, position.y, position.z, amount));
    }

    public int getValue() { return entityData.get(DATA_VALUE); }
    public void setValue(int value) { entityData.set(DATA_VALUE, value); }

    public void playerTouch(Player player) {
        // No pickup delay is checked, unlike Minecraft, which waits out the player's takeXpDelay.
        if (!(player instanceof ServerPlayer serverPlayer) || isRemoved()) return;
        int left = repairPlayerItems(serverPlayer, getValue());
        if (left > 0) player.giveExperiencePoints(left);
        discard();
    }

    /** The experience left after mending; the host's mending is not rebuilt, so all of it is left. */
    private int repairPlayerItems(ServerPlayer player, int amount) { return amount; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_VALUE, 0); }
    @Override protected void readAdditionalSaveData(ValueInput input) { setValue(input.getShortOr("Value", (short) 0)); }
    @Override protected void addAdditionalSaveData(ValueOutput output) { output.putShort("Value", (short) getValue()); }
}
