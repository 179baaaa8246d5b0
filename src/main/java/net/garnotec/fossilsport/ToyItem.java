/*
 * Turns a click on a block into a placed toy entity. On the server it creates an entity for the
 * item's kind, sets its variant and positions it in the block beside the clicked face. It keeps
 * the toy only if the toy is supported, fits without collision and is accepted by the level, and
 * only then is one item consumed.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.gameevent.GameEvent;

/**
 * Places a toy of one kind and variant against the clicked face: a ball anywhere, a scratching
 * post on a block, a tethered log hanging from a block two above.
 */
public final class ToyItem extends Item {
    /**
     * Selects which entity type FossilsToys.types() creates.
     */
    private final FossilsToys.Kind kind;
    private final String variant;

    public ToyItem(FossilsToys.Kind kind, String variant, Properties properties) {
        super(properties);
        this.kind = kind;
        this.variant = variant;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // On the client this returns success with no effect; all placement happens on the server.
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        // The neighbour across the clicked face, e.g. clicking the top of a block at y 64 targets
        // y 65.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        NativeToyEntity toy = FossilsToys.types().get(kind).create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (toy == null) return InteractionResult.FAIL;
        toy.setVariant(variant);
        Player player = context.getPlayer();
        // The toy turns to face the player who placed it.
        toy.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D, player == null ? 0.0F : player.getYRot() + 180.0F, 0.0F);
        // Any failed check returns FAIL before the stack is touched, so a refused placement uses
        // nothing up. The toy's feet rest on the block's floor, centred in x and z.
        if (!toy.supported() || !level.noCollision(toy, toy.getBoundingBox()) || !level.addFreshEntity(toy)) {
            return InteractionResult.FAIL;
        }
        level.gameEvent(player, GameEvent.ENTITY_PLACE, pos);
        // Consumed only after the entity is in the level. The player passed here may be null when
        // the item is used without one.
        context.getItemInHand().consume(1, player);
        return InteractionResult.SUCCESS;
    }
}
