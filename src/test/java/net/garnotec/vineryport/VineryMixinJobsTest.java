/*
 * Runs four Vinery mixins' handler methods directly, in the order their injections would fire, and
 * checks their effect on real game objects. Each test first uses assertMixin to confirm the mixin
 * is listed in the config and that its vanilla target still has the expected signature. It then
 * builds Mixin callback objects by hand and passes them, with the handler's arguments, to
 * VineryMixinSupport.handler. The bone-meal and fox tests run their handlers on an instance, while
 * the connection and legacy-id handlers are static and get a null instance. All tests share
 * ServerTest's player and level, and each uses its own block coordinates.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnotec.ServerTest;
import net.garnotec.vineryport.mixin.FoxGrapesMixin;
import net.garnotec.vineryport.mixin.LegacyVinerySignMixin;
import net.garnotec.vineryport.mixin.WinemakerBoneMealMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The stand-in applies no injections, so these run the mixins' handlers as their injections would. */
class VineryMixinJobsTest extends ServerTest {

    /** BoneMealItem.useOn with WinemakerBoneMealMixin's HEAD and RETURN handlers around it. */
    private static ItemStack boneMeal(BlockPos bush) throws Exception {
        // The empty anonymous subclass gives an instance to run both handlers on. Because capture
        // and refund get the same object, anything capture stores on it is still there when refund
        // runs.
        var mixin = new WinemakerBoneMealMixin() {};
        // Starting at 5 makes the outcome readable: 4 means one bone meal was used, and 5 means it
        // was given back.
        ItemStack held = new ItemStack(Items.BONE_MEAL, 5);
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The farmland is set before the bush above it, so the bush is placed onto soil.
        level.setBlock(bush.below(), Blocks.FARMLAND.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(bush, VineryRegistry.RED_GRAPE_BUSH.defaultBlockState(), Block.UPDATE_ALL);
        UseOnContext context = new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(bush), Direction.UP, bush, false));
        // The HEAD handler runs before the real useOn, with a cancellable callback that has no
        // return value yet.
        VineryMixinSupport.handler(WinemakerBoneMealMixin.class, "vinery$capture", mixin, context, new CallbackInfoReturnable<InteractionResult>("useOn", true));
        // The real vanilla useOn runs between the two handlers, as it would with the injections
        // applied.
        InteractionResult result = Items.BONE_MEAL.useOn(context);
        // The RETURN handler gets the actual InteractionResult inside its callback, so it can act
        // on how the use turned out.
        VineryMixinSupport.handler(WinemakerBoneMealMixin.class, "vinery$refund", mixin, context, new CallbackInfoReturnable<>("useOn", true, result));
        // The main-hand stack, not the result, carries the answer: its count shows whether a
        // refund happened.
        return player.getMainHandItem();
    }

    @Test
    void fullClothingSetRefundsBoneMealAndWearsDown() throws Exception {
        VineryMixinSupport.assertMixin("WinemakerBoneMealMixin", BoneMealItem.class, "useOn", UseOnContext.class);
        // With no clothing worn, one bone meal is used and the count drops from 5 to 4.
        assertEquals(4, boneMeal(new BlockPos(5, 64, 5)).getCount());
        // SLOTS and ITEMS are matched by index, so piece i goes into slot i.
        for (int i = 0; i < VineryClothing.SLOTS.length; i++) player.setItemSlot(VineryClothing.SLOTS[i], new ItemStack(VineryRegistry.catalogItem(VineryClothing.ITEMS[i])));
        assertTrue(VineryClothing.fullSet(player));
        // With the full set worn, the used bone meal is refunded and the count stays at 5.
        assertEquals(5, boneMeal(new BlockPos(7, 64, 5)).getCount());
        // The refund costs durability: every worn piece shows 2 damage after this one use.
        for (EquipmentSlot slot : VineryClothing.SLOTS) assertEquals(2, player.getItemBySlot(slot).getDamageValue());
        // In creative mode the count still ends at 4, so the refund is not applied there.
        player.setGameMode(GameType.CREATIVE);
        assertEquals(4, boneMeal(new BlockPos(9, 64, 5)).getCount());
        player.setGameMode(GameType.SURVIVAL);
        // Taking off the helmet breaks the full set, and the next use is not refunded.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        assertEquals(4, boneMeal(new BlockPos(11, 64, 5)).getCount());
    }

    /** A FoxEatBerriesGoal carrying FoxGrapesMixin's handlers, aimed at one block. */
    private static final class FoxGoal extends FoxGrapesMixin {
        /**
         * The goal's target is fixed to the given block, so the handlers act on that bush without
         * any search.
         */
        FoxGoal(Fox fox, BlockPos target) {
            super(fox, 1.2, 12);
            blockPos = target;
        }

        /**
         * Always returning false means the only thing in these tests that can mark the bush a
         * valid target is the vinery$target handler.
         */
        @Override
        protected boolean isValidTarget(LevelReader level, BlockPos pos) {
            return false;
        }
    }

    @Test
    void foxesPickRipeGrapesOnly() throws Exception {
        VineryMixinSupport.assertMixin("FoxGrapesMixin", Fox.FoxEatBerriesGoal.class, "onReachedTarget");
        // getDeclaredMethod throws NoSuchMethodException if vanilla no longer declares
        // isValidTarget with these parameters, which fails the test.
        Fox.FoxEatBerriesGoal.class.getDeclaredMethod("isValidTarget", LevelReader.class, BlockPos.class);
        BlockPos bush = new BlockPos(20, 64, 20);
        Fox fox = new Fox(net.minecraft.world.entity.EntityTypes.FOX, level);
        // The fox stands in the block just south of the bush at 20, 64, 20.
        fox.setPos(20.5, 64, 21.5);
        FoxGoal goal = new FoxGoal(fox, bush);
        // At age 1 the bush is not ripe.
        level.setBlock(bush, VineryRegistry.RED_GRAPE_BUSH.defaultBlockState().setValue(RegionalGrapeBushBlock.AGE, 1), Block.UPDATE_ALL);
        // The callback is cancellable, and the handler fills in its return value.
        var target = new CallbackInfoReturnable<Boolean>("isValidTarget", true);
        VineryMixinSupport.handler(FoxGrapesMixin.class, "vinery$target", goal, level, bush, target);
        // For the unripe bush, the handler answers false.
        assertFalse(target.getReturnValue());
        VineryMixinSupport.handler(FoxGrapesMixin.class, "vinery$harvest", goal, new CallbackInfo("onReachedTarget", false));
        // Harvesting the unripe bush gives the fox nothing to hold.
        assertTrue(fox.getMainHandItem().isEmpty());

        // Age 3 makes the same bush ripe.
        level.setBlock(bush, level.getBlockState(bush).setValue(RegionalGrapeBushBlock.AGE, 3), Block.UPDATE_ALL);
        target = new CallbackInfoReturnable<>("isValidTarget", true);
        VineryMixinSupport.handler(FoxGrapesMixin.class, "vinery$target", goal, level, bush, target);
        assertTrue(target.getReturnValue());
        VineryMixinSupport.handler(FoxGrapesMixin.class, "vinery$harvest", goal, new CallbackInfo("onReachedTarget", false));
        // After a ripe harvest, the fox holds a red grape in its mouth slot.
        assertSame(VineryRegistry.RED_GRAPE, fox.getMainHandItem().getItem());
        // Adds up the stack sizes of every item entity within two blocks of the bush.
        int dropped = level.getEntities(null, new AABB(bush).inflate(2)).stream().filter(ItemEntity.class::isInstance).mapToInt(item -> ((ItemEntity) item).getItem().getCount()).sum();
        // The number of dropped grapes varies, so both 1 and 2 are accepted.
        assertTrue(dropped == 1 || dropped == 2, "dropped " + dropped);
        // Picking the grapes sets the bush back to age 1.
        assertEquals(1, level.getBlockState(bush).getValue(RegionalGrapeBushBlock.AGE));
    }

    @Test
    void taggedBlocksAreConnectionExceptions() throws Exception {
        VineryMixinSupport.assertMixin("VineryConnectionMixin", Block.class, "isExceptionForConnection", BlockState.class);
        var tagged = new CallbackInfoReturnable<Boolean>("isExceptionForConnection", true);
        // The handler is static, so the instance is null. wine_box is expected to count as a
        // connection exception, so the handler sets the return value to true.
        VineryMixinSupport.handler(Class.forName("net.garnotec.vineryport.mixin.VineryConnectionMixin"), "vinery$respectConnectionExclusions", null, VineryRegistry.catalogBlock("wine_box").defaultBlockState(), tagged);
        assertTrue(tagged.getReturnValue());
        var plain = new CallbackInfoReturnable<Boolean>("isExceptionForConnection", true);
        VineryMixinSupport.handler(Class.forName("net.garnotec.vineryport.mixin.VineryConnectionMixin"), "vinery$respectConnectionExclusions", null, Blocks.STONE.defaultBlockState(), plain);
        // For plain stone, the handler leaves the callback uncancelled, so vanilla's own answer
        // stands.
        assertFalse(plain.isCancelled());
    }

    private static CompoundTag legacy(CompoundTag tag, BlockState state) throws Exception {
        // The same tag is passed twice: once as the value the handler may replace and once as
        // loadStatic's own tag argument, matching the handler's parameter list. The handler
        // returns the tag to load.
        return (CompoundTag) VineryMixinSupport.handler(LegacyVinerySignMixin.class, "vinery$legacySign", null, tag, BlockPos.ZERO, state, tag, level.registryAccess());
    }

    @Test
    void legacyBlockEntityIdsLoadAsTheNativeOnes() throws Exception {
        VineryMixinSupport.assertMixin("LegacyVinerySignMixin", BlockEntity.class, "loadStatic", BlockPos.class, BlockState.class, CompoundTag.class, HolderLookup.Provider.class);
        BlockState cabinet = VineryRegistry.catalogBlock("dark_cherry_cabinet").defaultBlockState();
        // A real cabinet block entity with two apples in slot 0 is saved with full metadata, so
        // the tag has the same shape as saved data.
        BlockEntity saved = ((net.minecraft.world.level.block.EntityBlock) cabinet.getBlock()).newBlockEntity(BlockPos.ZERO, cabinet);
        ((Container) saved).setItem(0, new ItemStack(Items.APPLE, 2));
        CompoundTag tag = saved.saveWithFullMetadata();
        // The id is overwritten with the legacy id so the handler has something to convert.
        tag.putString("id", "vinery:cabinet");

        CompoundTag converted = legacy(tag, cabinet);
        assertEquals("vinery:catalog_container", converted.getStringOr("id", ""));
        // Loading the converted tag must give the native container type with its apples kept.
        BlockEntity loaded = BlockEntity.loadStatic(BlockPos.ZERO, cabinet, converted, level.registryAccess());
        assertInstanceOf(CatalogContainerBlockEntity.class, loaded);
        assertEquals(2, ((Container) loaded).getItem(0).getCount());

        // When the block state is not a Vinery block, the handler returns the same tag instance
        // unchanged.
        assertSame(tag, legacy(tag, Blocks.STONE.defaultBlockState()));
        CompoundTag press = new CompoundTag();
        press.putString("id", "vinery:apple_press");
        // An apple press tag that already has the native id and no other keys also comes back as
        // the same instance.
        assertSame(press, legacy(press, VineryRegistry.APPLE_PRESS.defaultBlockState()));
        press.putInt("apple_press.progress1", 5);
        // Adding an apple_press.progress1 key can change what is returned, but the id stays
        // apple_press.
        assertEquals("vinery:apple_press", legacy(press, VineryRegistry.APPLE_PRESS.defaultBlockState()).getStringOr("id", ""));
        CompoundTag barrel = new CompoundTag();
        barrel.putString("id", "vinery:fermentation_barrel");
        barrel.putInt("FluidLevel", 50);
        BlockState barrelState = VineryRegistry.FERMENTATION_BARREL.defaultBlockState();
        // A barrel tag with a FluidLevel of 50 is converted and then loaded, and the loaded barrel
        // must accept red grape juice in its juice input slot.
        BlockEntity loadedBarrel = BlockEntity.loadStatic(BlockPos.ZERO, barrelState, legacy(barrel, barrelState), level.registryAccess());
        assertTrue(((FermentationBarrelBlockEntity) loadedBarrel).canPlaceItem(FermentationBarrelBlockEntity.JUICE_INPUT, new ItemStack(VineryTestSupport.item("red_grapejuice"))));
    }
}
