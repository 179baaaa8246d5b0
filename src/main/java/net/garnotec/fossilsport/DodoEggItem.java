/*
 * Turns a held fossil egg into a creature or an egg entity, choosing the path by the species'
 * revival route. Bird routes throw the egg. Native direct and fish-release routes spawn a baby
 * through release. Native incubating routes place a native egg entity on dry ground. Everything
 * else falls to a generic hatch that spawns a tagged, named, persistent baby next to the clicked
 * block. use handles clicks aimed at fluid, useOn handles clicks on a block on the server, and
 * each successful spawn uses up one item from the held stack.
 */
package net.garnotec.fossilsport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class DodoEggItem extends Item {

    /**
     * Tag given by the generic hatch to creatures of non-native species, in place of the native
     * tag.
     */
    public static final String PROXY_TAG = "fossil_species_compat";
    /**
     * Logged as the representation for the dodo species, ahead of the general "fossil:" plus id
     * form used for other native species.
     */
    public static final String DODO_NATIVE_ID = "fossil:dodo";
    private final FossilSpecies species;

    public DodoEggItem(FossilSpecies species, Properties properties) {
        super(properties);
        this.species = species;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The bird route is checked first, so a bird egg is thrown whether or not its species is
        // native.
        if (FossilsRevival.route(species) == FossilsRevival.Route.BIRD) return BirdEggItem.throwEgg(level, player, hand);
        // Non-native species get the default item behaviour here; they hatch only through useOn.
        if (!FossilsNativeEntities.isNative(species)) return super.use(level, player, hand);
        // SOURCE_ONLY lets the ray stop on a fluid source block, so the hit can land on a water
        // surface instead of the ground beneath it.
        BlockHitResult target = this.getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        // Only a block hit whose position holds fluid goes on; any other hit passes.
        if (target.getType() != HitResult.Type.BLOCK || level.getFluidState(target.getBlockPos()).isEmpty())
            return InteractionResult.PASS;
        if (!level.mayInteract(player, target.getBlockPos()) || !player.mayUseItemAt(target.getBlockPos(), target.getDirection(), player.getItemInHand(hand)))
            return InteractionResult.FAIL;
        // Incubating eggs refuse fluid and tell the player why.
        if (FossilsRevival.route(species) == FossilsRevival.Route.INCUBATING)
            return FossilsDinopedia.feedback(player, "This egg needs dry ground for incubation.");
        // Only direct and fish-release routes release a creature from a fluid hit.
        if (FossilsRevival.route(species) != FossilsRevival.Route.DIRECT && FossilsRevival.route(species) != FossilsRevival.Route.FISH_RELEASE)
            return InteractionResult.PASS;
        // The client reports success without spawning. The server uses the hit's x and z but the
        // fluid block's own y, so a hit at (10.3, 63.9, -4.7) in the block at y 63 releases at
        // (10.3, 63, -4.7).
        return level.isClientSide() ? InteractionResult.SUCCESS :
                this.release((ServerLevel) level, player, hand,
                        new Vec3(target.getLocation().x, target.getBlockPos().getY(), target.getLocation().z));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Clients return SUCCESS at once, so every spawn and item change below happens only on the
        // server.
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        // Throwing needs a player, so a bird egg used without one falls through to the generic
        // hatch further down.
        if (FossilsRevival.route(species) == FossilsRevival.Route.BIRD && context.getPlayer() != null)
            return BirdEggItem.throwEgg(level, context.getPlayer(), context.getHand());
        if (FossilsNativeEntities.isNative(species) && (FossilsRevival.route(species) == FossilsRevival.Route.DIRECT ||
                FossilsRevival.route(species) == FossilsRevival.Route.FISH_RELEASE)) {
            if (context.getPlayer() == null) return InteractionResult.FAIL;
            Vec3 clicked = context.getClickLocation();
            Direction face = context.getClickedFace();
            // For any face but the top, the point is pushed half a block out horizontally and a
            // full block along the face's vertical step, so it leaves the clicked block. For
            // example, the east face at (5.0, 64.4, 2.3) gives (5.5, 64.4, 2.3).
            if (face != Direction.UP)
                clicked = clicked.add(face.getStepX() * 0.5, face.getStepY(), face.getStepZ() * 0.5);
            BlockPos placement = BlockPos.containing(clicked);
            return level.mayInteract(context.getPlayer(), placement) &&
                    context.getPlayer().mayUseItemAt(placement, face, context.getItemInHand()) ?
                    this.release(level, context.getPlayer(), context.getHand(), clicked) : InteractionResult.FAIL;
        }
        if (FossilsNativeEntities.isNative(species) &&
                FossilsRevival.route(species) == FossilsRevival.Route.INCUBATING) {
            if (context.getPlayer() == null) return InteractionResult.FAIL;
            Vec3 clicked = context.getClickLocation();
            Direction face = context.getClickedFace();
            if (face != Direction.UP)
                clicked = clicked.add(face.getStepX() * 0.5, face.getStepY(), face.getStepZ() * 0.5);
            BlockPos placement = BlockPos.containing(clicked);
            if (!level.mayInteract(context.getPlayer(), placement) ||
                    !context.getPlayer().mayUseItemAt(placement, face, context.getItemInHand()))
                return InteractionResult.FAIL;
            // The egg must sit in a block with no fluid; otherwise the player gets a message and
            // nothing is placed.
            if (!level.getFluidState(placement).isEmpty())
                return FossilsDinopedia.feedback(context.getPlayer(), "This egg needs dry ground for incubation.");
            NativeDinosaurEgg placed = FossilsCreatures.DINOSAUR_EGG.create(level, EntitySpawnReason.TRIGGERED);
            if (placed == null) return InteractionResult.FAIL;
            placed.setSpecies(species);
            // Whether the egg is golden is rolled for each placement from the player and the
            // level's random source.
            placed.setGolden(FossilsAdvancements.rollGolden(context.getPlayer(), level.getRandom()));
            placed.snapTo(clicked.x, clicked.y, clicked.z, 0.0F, 0.0F);
            // The egg is added only if its box collides with nothing. The item is used up only
            // after the entity joins the level, so a failed spawn costs nothing.
            if (!level.noCollision(placed) || !level.addFreshEntity(placed)) return InteractionResult.FAIL;
            FossilsInventory.consumeHeld(context.getPlayer(), context.getHand(), context.getItemInHand(), 1);
            return InteractionResult.SUCCESS;
        }
        // Native species use their native entity and others their proxy entity type; either may
        // give null, which fails.
        Mob created = FossilsNativeEntities.isNative(species) ?
                FossilsNativeEntities.create(species, level, EntitySpawnReason.TRIGGERED) :
                species.proxyType().create(level, EntitySpawnReason.TRIGGERED);
        if (created == null)
            return InteractionResult.FAIL;
        // The creature stands in the block beside the clicked face, centred in x and z, facing a
        // random yaw in [0, 360).
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        created.snapTo(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D,
                level.getRandom().nextFloat() * 360.0F, 0.0F);
        // Two tags mark the kind, native or proxy, and the species. An owner tag with the player's
        // UUID follows when there is a player.
        created.addTag(FossilsNativeEntities.isNative(species) ? "fossil_native_species" : PROXY_TAG);
        created.addTag(species.proxyTag());
        if (context.getPlayer() != null) {
            created.addTag("fossil_owner_" + context.getPlayer().getUUID());
            // Only the three native types here are handed the owner; any other type still gets the
            // owner tag.
            if (created instanceof NativeDodoEntity dodo)
                dodo.assignOwner(context.getPlayer());
            else if (created instanceof NativeTerrorBirdEntity terrorBird)
                terrorBird.assignOwner(context.getPlayer());
            else if (created instanceof NativeSmallHerbivoreEntity herbivore)
                herbivore.assignOwner(context.getPlayer());
        }
        // Ageable creatures start as babies, and the three native types then apply their
        // cultivation age.
        if (created instanceof AgeableMob baby) {
            baby.setBaby(true);
            if (created instanceof NativeDodoEntity dodo) dodo.applyCultivationAge();
            if (created instanceof NativeTerrorBirdEntity terrorBird) terrorBird.applyCultivationAge();
            if (created instanceof NativeSmallHerbivoreEntity herbivore) herbivore.applyCultivationAge();
        }
        // The name key is built from the species id and always shown, and persistence keeps the
        // creature from despawning.
        created.setCustomName(Component.translatable("entity.fossil." + species.id()));
        created.setCustomNameVisible(true);
        created.setPersistenceRequired();

        // The stack shrinks only after the entity is added; with no player it is shrunk directly
        // instead of through FossilsInventory.
        if (!level.addFreshEntity(created)) return InteractionResult.FAIL;
        Player player = context.getPlayer();
        if (player == null) context.getItemInHand().shrink(1);
        else FossilsInventory.consumeHeld(player, context.getHand(), context.getItemInHand(), 1);
        // Records the species, entity UUID and spawn block, and which representation was used: the
        // dodo constant, a "fossil:" id for other native species, or the proxy type id.
        FossilsPort.LOGGER.info("FOSSILS_SPECIES_HATCHED species={} uuid={} pos={} representation={}",
                species.id(), created.getUUID(), pos.toShortString(),
                species == FossilSpecies.DODO ? DODO_NATIVE_ID :
                        FossilsNativeEntities.isNative(species) ? "fossil:" + species.id() : species.proxyTypeId());
        return InteractionResult.SUCCESS;
    }

    /**
     * Shared spawn step for the direct and fish-release routes. FossilsRevival prepares the baby
     * at the given position, and a null, colliding or unadded baby fails. The stack is only
     * touched after a successful add. Then the hatch is recorded, flagged as direct or not, one
     * item is used up, the item-used stat is awarded and a placement game event is sent.
     */
    private InteractionResult release(ServerLevel level, Player player, InteractionHand hand, Vec3 position) {
        var baby = FossilsRevival.prepare(species, level, position, player, false);
        if (baby == null || !level.noCollision(baby) || !level.addFreshEntity(baby)) return InteractionResult.FAIL;
        FossilsAdvancements.committedHatch(baby, player, FossilsRevival.route(species) == FossilsRevival.Route.DIRECT, false);
        FossilsInventory.consumeHeld(player, hand, player.getItemInHand(hand), 1);
        player.awardStat(Stats.ITEM_USED.get(this));
        baby.gameEvent(GameEvent.ENTITY_PLACE, player);
        return InteractionResult.SUCCESS;
    }
}
