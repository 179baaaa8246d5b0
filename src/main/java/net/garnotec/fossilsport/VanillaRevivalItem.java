/*
 * Spawns one fish from a held item when the player aims at a water source. A ray from the player's
 * view picks the target and permission checks gate it. On the server, the fish type for vanillaKey
 * is created, placed at the hit point, initialised and made persistent. The stat and the item are
 * spent only after the level accepts the entity.
 */
package net.garnotec.fossilsport;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Roe of a vanilla fish revived from DNA. Used on water it releases one young fish of that kind.
 */
public final class VanillaRevivalItem extends Item {
    /**
     * Passed with FISH to FossilsVanillaRevival.type to find the entity type.
     */
    private final String vanillaKey;

    public VanillaRevivalItem(String vanillaKey, Properties properties) {
        super(properties);
        this.vanillaKey = vanillaKey;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // SOURCE_ONLY lets the ray stop on source fluid, so flowing water is passed over.
        BlockHitResult target = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        // PASS when nothing is hit or the hit block holds no water, so other handling of the click
        // can proceed.
        if (target.getType() != HitResult.Type.BLOCK || !level.getFluidState(target.getBlockPos()).is(FluidTags.WATER)) {
            return InteractionResult.PASS;
        }
        ItemStack stack = player.getItemInHand(hand);
        // Both sides run the permission checks, so a refused spot returns FAIL on the client too.
        if (!level.mayInteract(player, target.getBlockPos())
                || !player.mayUseItemAt(target.getBlockPos(), target.getDirection(), stack)) {
            return InteractionResult.FAIL;
        }
        // From here only the server acts; the client reports success.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        EntityType<?> type = FossilsVanillaRevival.type(vanillaKey, "FISH");
        // FAIL when no type is known or the created entity is not a Mob, with the stack left
        // untouched.
        if (type == null || !(type.create(server, EntitySpawnReason.BREEDING) instanceof Mob fish)) return InteractionResult.FAIL;
        // x and z come from the exact hit point but y from the water block's floor, so the fish
        // starts inside the block. The yaw is random in 0 to 360.
        fish.snapTo(target.getLocation().x, target.getBlockPos().getY(), target.getLocation().z,
                server.getRandom().nextFloat() * 360.0F, 0.0F);
        // Runs with the breeding reason and no group data, before the fish joins the level.
        fish.finalizeSpawn(server, server.getCurrentDifficultyAt(fish.blockPosition()), EntitySpawnReason.BREEDING, null);
        // Keeps the fish from despawning like wild ones.
        fish.setPersistenceRequired();
        // A rejected entity returns FAIL before the stat or stack changes.
        if (!server.addFreshEntity(fish)) return InteractionResult.FAIL;
        server.gameEvent(player, GameEvent.ENTITY_PLACE, fish.blockPosition());
        player.awardStat(Stats.ITEM_USED.get(this));
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
