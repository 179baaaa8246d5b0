// Stand-in for Minecraft's PrimedTnt (host program, not rebuilt): a lit TNT counting down its fuse; the explosion
// itself is not rebuilt, the TNT is only removed.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class PrimedTnt extends Entity {
    private static final EntityDataAccessor<Integer> DATA_FUSE_ID = SynchedEntityData.defineId(PrimedTnt.class, EntityDataSerializers.INT);
    private LivingEntity owner;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        this(EntityType.TNT, level);
        setPos(x, y, z);
        this.owner = owner;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_FUSE_ID, 80);
    }

    @Override
    public void tick() {
        super.tick();
        int fuse = getFuse() - 1;
        setFuse(fuse);
        // Reaching zero only removes the TNT here, while Minecraft's PrimedTnt explodes on the
        // server; this tick also applies none of the gravity and sliding the real one has while
        // lit.
        if (fuse <= 0) discard();
    }

    public int getFuse() { return entityData.get(DATA_FUSE_ID); }
    public void setFuse(int fuse) { entityData.set(DATA_FUSE_ID, fuse); }
    public LivingEntity getOwner() { return owner; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putShort("fuse", (short) getFuse());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setFuse(input.getShortOr("fuse", (short) 80));
    }
}
