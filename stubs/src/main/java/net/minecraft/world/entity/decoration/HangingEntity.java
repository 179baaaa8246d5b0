// Stand-in for Minecraft's HangingEntity (host program, not rebuilt): an entity hung on a wall block, facing away from
// it, whose box follows its facing.
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft's hanging entities, nothing here checks on a timer whether it still survives,
 * so losing its wall never drops it.
 */
public abstract class HangingEntity extends Entity {
    private static final EntityDataAccessor<Direction> DATA_DIRECTION = SynchedEntityData.defineId(HangingEntity.class, EntityDataSerializers.DIRECTION);
    protected BlockPos pos = BlockPos.ZERO;

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level) {
        super(type, level);
    }

    protected HangingEntity(EntityType<? extends HangingEntity> type, Level level, BlockPos pos) {
        this(type, level);
        this.pos = pos;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_DIRECTION, Direction.SOUTH);
    }

    protected abstract AABB calculateBoundingBox(BlockPos pos, Direction direction);

    public abstract void dropItem(ServerLevel level, Entity breaker);

    public abstract void playPlacementSound();

    public BlockPos getPos() { return pos; }
    @Override public Direction getDirection() { return entityData.get(DATA_DIRECTION); }

    public void setDirection(Direction direction) {
        if (!direction.getAxis().isHorizontal()) throw new IllegalArgumentException("A hanging entity faces sideways");
        entityData.set(DATA_DIRECTION, direction);
        setYRot(direction.get2DDataValue() * 90);
        recalculateBoundingBox();
    }

    /** Moves to the middle of the box its block and facing give. */
    protected void recalculateBoundingBox() {
        AABB box = calculateBoundingBox(pos, getDirection());
        Vec3 center = box.getCenter();
        setPos(center.x, center.y, center.z);
        setBoundingBox(box);
    }

    /** It stays while its wall is solid and nothing else is in its box. */
    public boolean survives() {
        BlockPos wall = pos.relative(getDirection().getOpposite());
        // Only the one block behind is tested here, while Minecraft checks every wall block its
        // box spans and also requires that nothing collides with it.
        if (!level().getBlockState(wall).isSolid()) return false;
        return level().getEntities(this, getBoundingBox(), entity -> entity instanceof HangingEntity).isEmpty();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved()) return false;
        kill(level);
        dropItem(level, source.getEntity());
        return true;
    }

    @Override public boolean isPickable() { return true; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.store("block_pos", BlockPos.CODEC, pos);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        pos = input.read("block_pos", BlockPos.CODEC).orElse(BlockPos.ZERO);
    }
}
