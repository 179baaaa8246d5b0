// Stand-in for Minecraft's LightningBolt (host program, not rebuilt): a bolt that lives a few ticks and strikes the
// entities near it. The fire it lights is not rebuilt.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life = 2;
    public long seed;
    private int flashes;
    private boolean visualOnly;
    private ServerPlayer cause;
    private final Set<Entity> hitEntities = new HashSet<>();
    private int blocksSetOnFire;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        seed = random.nextLong();
        flashes = random.nextInt(3) + 1;
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public ServerPlayer getCause() { return cause; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    /**
     * Always 0 here, since no fire is lit; Minecraft counts the blocks its bolt sets alight.
     */
    public int getBlocksSetOnFire() { return blocksSetOnFire; }
    public Stream<Entity> getHitEntities() { return hitEntities.stream().filter(Entity::isAlive); }

    @Override
    public void tick() {
        // No thunder sound plays and no lightning rod is powered here; Minecraft's bolt does both
        // when it first ticks.
        super.tick();
        if (--life < 0) {
            if (flashes == 0) discard();
            else if (life < -random.nextInt(10)) {
                flashes--;
                life = 1;
                seed = random.nextLong();
            }
        }
        if (life >= 0 && !visualOnly && level() instanceof ServerLevel server) {
            List<Entity> struck = level().getEntities(this, new AABB(getX() - 3, getY() - 3, getZ() - 3, getX() + 3, getY() + 9, getZ() + 3), Entity::isAlive);
            for (Entity entity : struck) {
                entity.thunderHit(server, this);
                hitEntities.add(entity);
            }
        }
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
}
