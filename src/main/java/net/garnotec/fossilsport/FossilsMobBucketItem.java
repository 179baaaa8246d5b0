/*
 * Water bucket items that carry a prehistoric aquatic creature: they capture a live mob into a
 * bucket and later release it as a new mob. capture turns a held water bucket into the mob's own
 * bucket stack. Both use and the dispenser behaviour go through releaseAt, which calls
 * validPayload before spawning. releaseAt places the water through BucketItem.emptyContents and
 * puts back the previous block if the spawn is refused. initialize registers a dispenser behaviour
 * for each species that FossilsFish or FossilsSwimmers lists as bucketable.
 */
package net.garnotec.fossilsport;

import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Bucketable;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LiquidBlockContainer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class FossilsMobBucketItem extends BucketItem {
    /**
     * The species this bucket releases; validPayload rejects stored data that names a different
     * species.
     */
    private final FossilSpecies species;

    public FossilsMobBucketItem(FossilSpecies species, Item.Properties properties) {
        super(Fluids.WATER, properties);
        this.species = species;
    }

    public FossilSpecies species() {
        return species;
    }

    public static void initialize() {
        // The LinkedHashSet drops species listed by both sources, so each bucket gets exactly one
        // behaviour, in a stable order.
        LinkedHashSet<FossilSpecies> bucketable = new LinkedHashSet<>(FossilsFish.types().keySet());
        bucketable.addAll(FossilsSwimmers.bucketable());
        for (FossilSpecies species : bucketable) {
            FossilsMobBucketItem item = (FossilsMobBucketItem)FossilsFish.bucket(species);
            DispenserBlock.registerBehavior(item, new DefaultDispenseItemBehavior() {
                @Override
                protected ItemStack execute(BlockSource source, ItemStack stack) {
                    // The mob is released into the block in front of the dispenser's facing side,
                    // and emptyContents gets null for both user and hit.
                    BlockPos dispenserPos = source.pos().relative(source.state().getValue(DispenserBlock.FACING));
                    // Only a stack of one is released, and success replaces it with an empty
                    // bucket; otherwise the stack comes back unchanged and the dispenser keeps it.
                    return stack.getCount() == 1 && item.releaseAt(source.level(), stack, dispenserPos, null, null) != null
                            ? new ItemStack(Items.BUCKET)
                            : stack;
                }
            });
        }
    }

    @Override
    protected void playEmptySound(LivingEntity player, LevelAccessor level, BlockPos pos) {
        // Plays the fish-bucket emptying sound instead of the plain water sound.
        level.playSound(player, pos, SoundEvents.BUCKET_EMPTY_FISH, SoundSource.NEUTRAL, 1, 1);
    }

    /**
     * Fails on dead mobs, items other than a water bucket, mob and player in different levels, and
     * spectators; the client only reports success, and the server does the capture.
     */
    public static <T extends Mob & Bucketable> InteractionResult capture(
            T entity, Player player, InteractionHand hand
    ) {
        ItemStack stack = player.getItemInHand(hand);
        if (!entity.isAlive()
                || !stack.is(Items.WATER_BUCKET)
                || entity.level() != player.level()
                || player.isSpectator()) {
            return InteractionResult.FAIL;
        }
        if (entity.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // The mob's data is written into the bucket stack before any inventory change, so the
        // stack handed out or dropped below already carries it.
        ItemStack bucket = entity.getBucketItemStack();
        entity.saveToBucketTag(bucket);
        // Creative players and stacks of several water buckets keep the held stack and get the
        // filled bucket separately; a single survival water bucket is swapped in place.
        if (player.isCreative() || stack.getCount() != 1) {
            boolean present = false;
            // In creative mode no second copy is added when an identical filled bucket is already
            // anywhere in the inventory.
            if (player.isCreative()) {
                for (ItemStack slotStack : player.getInventory()) {
                    if (ItemStack.isSameItemSameComponents(slotStack, bucket)) {
                        present = true;
                        break;
                    }
                }
            }
            if (!present) {
                int slot = player.getInventory().getFreeSlot();
                if (slot >= 0) {
                    player.getInventory().setItem(slot, bucket.copy());
                } else if (!FossilsInventory.drop((ServerLevel)entity.level(), player, bucket)) {
                    return InteractionResult.FAIL;
                }
            }
            // One water bucket is taken from the held stack only after the filled bucket has been
            // placed or dropped.
            FossilsInventory.consumeHeld(player, hand, stack, 1);
        } else {
            player.setItemInHand(hand, bucket);
        }
        entity.playSound(entity.getPickupSound(), 1, 1);
        // The mob is discarded only once the bucket is secured, so a failed hand-off leaves it in
        // the world.
        entity.discard();
        player.inventoryMenu.broadcastChanges();
        if (player instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.FILLED_BUCKET.trigger(serverPlayer, bucket);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * A stack with no bucket data reads as an empty tag and passes; each key is checked only when
     * present.
     */
    public boolean validPayload(ItemStack stack) {
        if (!stack.is(this)) {
            return false;
        }
        CompoundTag tag = stack.getOrDefault(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY).copyTag();
        if (tag.contains("FossilSpecies") && !species.id().equals(tag.getStringOr("FossilSpecies", ""))) {
            return false;
        }
        // Age must be an int; AbsoluteEggCooldown must be an int of at least 0; Health must be a
        // finite float above 0, so 0.0 or NaN fails.
        if ((tag.contains("Age") && tag.getInt("Age").isEmpty())
                || (tag.contains("AbsoluteEggCooldown") && (tag.getInt("AbsoluteEggCooldown").isEmpty() || tag.getIntOr("AbsoluteEggCooldown", -1) < 0))
                || (tag.contains("Health") && (!Float.isFinite(tag.getFloatOr("Health", Float.NaN)) || tag.getFloatOr("Health", -1F) <= 0))) {
            return false;
        }
        // Swimmer species get stricter checks: counters must be ints of at least 0, Mood must lie
        // in -100 to 100, Gender must be a byte of 0 or 1, Owner must decode as a UUID and
        // AgingDisabled must be a byte.
        if (FossilsSwimmers.bucketable().contains(species)) {
            for (String key : List.of("Age", "Hunger", "MatingCooldown", "PlayingCooldown", "MoodCheckCooldown")) {
                if (tag.contains(key) && (tag.getInt(key).isEmpty() || tag.getIntOr(key, -1) < 0)) {
                    return false;
                }
            }
            // Mood is widened to long before Math.abs because the int absolute value of
            // Integer.MIN_VALUE stays negative and would pass the range check.
            if ((tag.contains("Mood") && (tag.getInt("Mood").isEmpty() || Math.abs((long)tag.getIntOr("Mood", Integer.MAX_VALUE)) > 100))
                    || (tag.contains("Gender") && (!(tag.get("Gender") instanceof ByteTag)
                    || tag.getByteOr("Gender", (byte)-1) < 0 || tag.getByteOr("Gender", (byte)2) > 1))
                    || (tag.contains("Owner") && tag.read("Owner", UUIDUtil.CODEC).isEmpty())
                    || (tag.contains("AgingDisabled") && !(tag.get("AgingDisabled") instanceof ByteTag))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the spawned mob, or null for an invalid payload, an unloaded target chunk, a mob
     * that is not Bucketable, a collision at the target, a failed water placement or a refused
     * spawn.
     */
    public Mob releaseAt(ServerLevel level, ItemStack stack, BlockPos target, LivingEntity user, BlockHitResult hit) {
        if (!validPayload(stack) || !level.hasChunkAt(target)) {
            return null;
        }
        Mob mob = FossilsNativeEntities.create(species, level, EntitySpawnReason.BUCKET);
        if (!(mob instanceof Bucketable bucketable)) {
            return null;
        }
        bucketable.loadFromBucketTag(stack.getOrDefault(DataComponents.BUCKET_ENTITY_DATA, CustomData.EMPTY).copyTag());
        bucketable.setFromBucket(true);
        // The mob is centred on the target block horizontally, stands on its bottom face, and
        // faces a random yaw in [0, 360).
        mob.snapTo(target.getX() + 0.5, target.getY(), target.getZ() + 0.5,
                level.getRandom().nextFloat() * 360F, 0);
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            mob.setCustomName(name);
        }
        // Collision is checked before any water is placed, so a blocked spot leaves the world
        // unchanged.
        if (!level.noCollision(mob)) {
            return null;
        }
        // The old block state is saved so that a refused spawn can undo the water placement.
        BlockState previous = level.getBlockState(target);
        if (!this.emptyContents(user, level, target, hit)) {
            return null;
        }
        // After a refused spawn, the target block is reset only if emptyContents changed it.
        if (!level.addFreshEntity(mob)) {
            if (!level.getBlockState(target).equals(previous)) {
                level.setBlock(target, previous, Block.UPDATE_ALL);
            }
            return null;
        }
        mob.gameEvent(GameEvent.ENTITY_PLACE, user);
        return mob;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The ray ignores fluids, so clicking through water aims at the block behind it.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.NONE);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return InteractionResult.PASS;
        }
        BlockPos clicked = hit.getBlockPos();
        BlockPos target = clicked.relative(hit.getDirection());
        // A liquid-container block is filled in place; any other block gets the mob in the
        // neighbouring block on the clicked face.
        if (level.getBlockState(clicked).getBlock() instanceof LiquidBlockContainer) {
            target = clicked;
        }
        // Permission and payload checks run on both sides, so the client also reports FAIL for
        // these cases.
        if (!level.mayInteract(player, clicked)
                || !player.mayUseItemAt(target, hit.getDirection(), stack)
                || !validPayload(stack)) {
            return InteractionResult.FAIL;
        }
        // The client reports success without spawning anything; the server performs the release.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        Mob mob = releaseAt((ServerLevel)level, stack, target, player, hit);
        if (mob == null) {
            return InteractionResult.FAIL;
        }
        // Creative players keep the filled bucket; everyone else gets an empty bucket back.
        if (!player.isCreative()) {
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
        player.awardStat(Stats.ITEM_USED.get(this));
        player.inventoryMenu.broadcastChanges();
        if (player instanceof ServerPlayer serverPlayer) {
            CriteriaTriggers.PLACED_BLOCK.trigger(serverPlayer, target, stack);
        }
        return InteractionResult.SUCCESS;
    }
}
