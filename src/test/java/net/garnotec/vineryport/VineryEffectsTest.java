/*
 * Checks the Vinery mob effects, jump and fall changes, the XP bonus and the custom food component
 * on the shared server player that ServerTest provides. Most effect checks call an effect's tick
 * method directly with a chosen amplifier, so no real effect timer has to run. Attribute effects
 * are measured as the value with the effect minus the value without it. Mixin-based features first
 * assert that their mixin is present and then call the helper classes the mixins use, in the same
 * nesting order. Each test starts from the reset state: no effects, standing in the air at (0.5,
 * 80, 0.5) with no motion and an empty inventory.
 */
package net.garnotec.vineryport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The 15 mob effects, double jump, jump boost and fall damage, XP bonus, and the custom food component. */
class VineryEffectsTest extends ServerTest {

    @BeforeEach
    void reset() {
        // Clearing effects here keeps one test's modifiers from showing up in the next test's
        // attribute readings.
        player.removeAllEffects();
        player.teleportTo(0.5, 80, 0.5);
        player.setDeltaMovement(Vec3.ZERO);
        player.getInventory().clearContent();
    }

    /**
     * Returns how much one effect changes one attribute. It reads the attribute, adds the effect
     * for 200 ticks, reads it again, then removes the effect and asserts the value is back where
     * it started, so a modifier that outlives the effect fails here.
     */
    private static double gain(Holder<MobEffect> effect, Holder<Attribute> attribute) {
        double before = player.getAttributeValue(attribute);
        player.addEffect(new MobEffectInstance(effect, 200));
        double after = player.getAttributeValue(attribute);
        player.removeEffect(effect);
        assertEquals(before, player.getAttributeValue(attribute), 1e-9);
        return after - before;
    }

    /**
     * Runs the effect's tick once, outside its usual schedule; the boolean is the effect's answer
     * to whether it should stay on the entity.
     */
    private static boolean tick(Holder<MobEffect> effect, LivingEntity entity, int amplifier) {
        return effect.value().applyEffectTick(level, entity, amplifier);
    }

    @Test
    void attributeEffectsAddTheirModifiersWhileActive() {
        // One effect can change several attributes, so ARMOR and RESISTANCE are measured once for
        // each attribute they touch.
        assertEquals(2, gain(VineryMobEffects.ARMOR, Attributes.ARMOR), 1e-9);
        assertEquals(3, gain(VineryMobEffects.ARMOR, Attributes.ARMOR_TOUGHNESS), 1e-9);
        assertEquals(4, gain(VineryMobEffects.HEALTH, Attributes.MAX_HEALTH), 1e-9);
        assertEquals(2, gain(VineryMobEffects.LUCK, Attributes.LUCK), 1e-9);
        assertEquals(0.2, gain(VineryMobEffects.RESISTANCE, Attributes.KNOCKBACK_RESISTANCE), 1e-9);
        assertEquals(2, gain(VineryMobEffects.RESISTANCE, Attributes.ARMOR_TOUGHNESS), 1e-9);
        assertEquals(4, gain(VineryMobEffects.FROSTY_ARMOR, Attributes.ARMOR), 1e-9);
        assertEquals(2, gain(VineryMobEffects.FROSTY_ARMOR, Attributes.ATTACK_DAMAGE), 1e-9);
        // Java evaluates the expected value first, while the effect is still off, so the expected
        // slowdown is 5% of the plain speed: a base of 0.1 gives -0.005.
        assertEquals(-0.05 * player.getAttributeValue(Attributes.MOVEMENT_SPEED), gain(VineryMobEffects.FROSTY_ARMOR, Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void tickingEffectsClimbFreezeHealAndEndAsTheySay() {
        // Touching a wall while falling at -1 with sideways speed 0.5 should end with y at 0.2 and
        // x and z at 0.15f in the same signs, with the fall distance cleared.
        player.horizontalCollision = true;
        player.fallDistance = 5;
        player.setDeltaMovement(new Vec3(0.5, -1, -0.5));
        assertTrue(tick(VineryMobEffects.CLIMBING, player, 0));
        assertEquals(new Vec3(0.15f, 0.2, -0.15f), player.getDeltaMovement());
        assertEquals(0, player.fallDistance);
        // Clearing the collision flag keeps the later checks from seeing a wall.
        player.horizontalCollision = false;

        // FROSTY_ARMOR puts the player in powder snow; at amplifier 0 it adds no frozen ticks,
        // while at amplifier 2 they reach 2.
        player.setTicksFrozen(0);
        tick(VineryMobEffects.FROSTY_ARMOR, player, 0);
        assertTrue(player.isInPowderSnow());
        assertEquals(0, player.getTicksFrozen());
        tick(VineryMobEffects.FROSTY_ARMOR, player, 2);
        assertEquals(2, player.getTicksFrozen());

        player.setHealth(10);
        // At amplifier 0 JELLIE fires when 100 ticks remain but not when 99 remain, while at
        // amplifier 6 it fires at 99, so a higher amplifier gives a shorter interval.
        assertTrue(VineryMobEffects.JELLIE.value().shouldApplyEffectTickThisTick(100, 0));
        assertFalse(VineryMobEffects.JELLIE.value().shouldApplyEffectTickThisTick(99, 0));
        assertTrue(VineryMobEffects.JELLIE.value().shouldApplyEffectTickThisTick(99, 6));
        tick(VineryMobEffects.JELLIE, player, 0);
        // One JELLIE tick at amplifier 0 heals 1, from 10 to 11.
        assertEquals(11, player.getHealth());

        // CREEPER fires only when 1 tick remains, and its tick returns false, which ends the
        // effect.
        assertTrue(VineryMobEffects.CREEPER.value().shouldApplyEffectTickThisTick(1, 0));
        assertFalse(VineryMobEffects.CREEPER.value().shouldApplyEffectTickThisTick(2, 0));
        assertFalse(tick(VineryMobEffects.CREEPER, player, 0));
        assertTrue(tick(VineryMobEffects.EXPERIENCE, player, 0));

        // A 21 by 21 stone platform at y 70 gives TELEPORT somewhere to land.
        for (int x = -10; x <= 10; x++) for (int z = -10; z <= 10; z++) level.setBlock(new BlockPos(x, 70, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        player.teleportTo(0.5, 71, 0.5);
        player.addEffect(new MobEffectInstance(VineryMobEffects.TELEPORT, 10));
        // Adding TELEPORT moves the player at once, before any tick, to another spot on top of the
        // platform at y 71.
        assertNotEquals(new Vec3(0.5, 71, 0.5), player.position());
        assertEquals(71, player.getY());
    }

    @Test
    void walkersRiseInTheirFluidStandOnItAndLeaveSpectators() {
        // Water at y 70 with lava three blocks above gives one column for both walkers.
        BlockPos pool = new BlockPos(30, 70, 30);
        level.setBlock(pool, Blocks.WATER.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(pool.above(3), Blocks.LAVA.defaultBlockState(), Block.UPDATE_CLIENTS);
        player.teleportTo(30.5, 70.2, 30.5);
        // Inside the fluid the walker sets upward speed to 0.1.
        assertTrue(tick(VineryMobEffects.WATER_WALKER, player, 0));
        assertEquals(0.1, player.getDeltaMovement().y, 1e-9);
        // Just above the water surface and falling, the walker stops the fall and marks the player
        // as on ground.
        player.teleportTo(30.5, 71.1, 30.5);
        player.setDeltaMovement(new Vec3(0, -0.5, 0));
        player.setOnGround(false);
        tick(VineryMobEffects.WATER_WALKER, player, 0);
        assertEquals(0, player.getDeltaMovement().y);
        assertTrue(player.onGround());
        player.teleportTo(30.5, 73.2, 30.5);
        player.setDeltaMovement(Vec3.ZERO);
        tick(VineryMobEffects.LAVA_WALKER, player, 0);
        assertEquals(0.1, player.getDeltaMovement().y, 1e-9);
        player.setGameMode(GameType.SPECTATOR);
        // For a spectator the tick returns false, so the effect is dropped; survival mode is
        // restored afterward for the other tests.
        assertFalse(tick(VineryMobEffects.LAVA_WALKER, player, 0));
        player.setGameMode(GameType.SURVIVAL);
    }

    @Test
    void magnetPicksUpNearbyItemsUnlessSneaking() {
        // The item lies 3 blocks from the player along x.
        ItemEntity near = new ItemEntity(level, 3.5, 80, 0.5, new ItemStack(Items.APPLE, 3));
        level.addFreshEntity(near);
        player.setShiftKeyDown(true);
        tick(VineryMobEffects.MAGNET, player, 0);
        assertFalse(near.isRemoved());
        player.setShiftKeyDown(false);
        tick(VineryMobEffects.MAGNET, player, 0);
        // Without sneaking, one MAGNET tick picks up the whole stack of 3 into the first slot.
        assertTrue(near.isRemoved());
        assertEquals(3, player.getInventory().getItem(0).getCount());
        assertTrue(player.getInventory().getItem(0).is(Items.APPLE));
    }

    @Test
    void partyAttackLaunchesAFireworkAndMobsStillTakeTheHit() {
        Villager target = new Villager(EntityType.VILLAGER, level);
        target.setPos(2, 80, 2);
        level.addFreshEntity(target);
        player.attack(target);
        // The first hit, made without PARTY, must spawn no firework in the box around the target.
        assertTrue(level.getEntities(null, new AABB(-10, 70, -10, 10, 90, 10)).stream().noneMatch(FireworkRocketEntity.class::isInstance));
        player.addEffect(new MobEffectInstance(VineryMobEffects.PARTY, 200));
        player.attack(target);
        assertTrue(level.getEntities(null, new AABB(-10, 70, -10, 10, 90, 10)).stream().anyMatch(FireworkRocketEntity.class::isInstance));
        // Both hits land in full: health is down by twice the attack damage, so the PARTY firework
        // does not replace the damage of the second hit.
        assertEquals(target.getMaxHealth() - 2 * player.getAttributeValue(Attributes.ATTACK_DAMAGE), target.getHealth(), 1e-6);
    }

    @Test
    void bedrockDoubleJumpFiresOncePerAirtime() throws Exception {
        // These checks fail early if the mixin is not applied to the jump and fall methods this
        // test relies on.
        VineryMixinSupport.assertMixin("LivingEntityMixin", LivingEntity.class, "getJumpBoostPower");
        VineryMixinSupport.assertMixin("LivingEntityMixin", LivingEntity.class, "calculateFallDamage", double.class, float.class);
        // Only the fifth flag, jump, is set.
        Input jump = new Input(false, false, false, false, true, false, false);
        // A Java player gets no server-side jump.
        player.setOnGround(false);
        // Releasing and then pressing while airborne would be a double jump for a Floodgate
        // player; for this plain Java player velocity stays 0.
        player.setLastClientInput(Input.EMPTY);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        player.setLastClientInput(jump);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        assertEquals(0, player.getDeltaMovement().y);

        // Registering the player with Floodgate makes it count as a Bedrock player from here on.
        FloodgateApi.getInstance().addPlayer(player.getUUID());
        player.setLastClientInput(jump);
        // Jump held on the ground and still held after leaving it is the ground jump's press, so
        // no boost follows.
        player.setOnGround(true);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        player.setOnGround(false);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        assertEquals(0, player.getDeltaMovement().y, "the ground jump's own press does not count");
        // A release and then a fresh press in the air gives the boost: y speed becomes 0.42.
        player.setLastClientInput(Input.EMPTY);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        player.setLastClientInput(jump);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        assertEquals(0.42, player.getDeltaMovement().y);
        // Waits until the client-side player has received the same 0.42 speed from the server.
        TestHost.tickUntil(server, () -> TestHost.client().player.getDeltaMovement().y == 0.42);
        player.setDeltaMovement(Vec3.ZERO);
        // A second release and press in the same airtime does nothing, because the boost fires
        // once per airtime.
        player.setLastClientInput(Input.EMPTY);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        player.setLastClientInput(jump);
        tick(VineryMobEffects.DOUBLE_JUMP, player, 0);
        assertEquals(0, player.getDeltaMovement().y);
    }

    @Test
    void experienceEffectAddsItsBonusDuringAPickupOnly() throws Exception {
        VineryMixinSupport.assertMixin("ExperienceOrbMixin", ExperienceOrb.class, "playerTouch", net.minecraft.world.entity.player.Player.class);
        VineryMixinSupport.assertMixin("ExperienceOrbMixin", ExperienceOrb.class, "repairPlayerItems", ServerPlayer.class, int.class);
        // An 8-XP orb yields 14 at amplifier 0 and 20 at amplifier 1.
        assertEquals(14, pickup(0));
        assertEquals(20, pickup(1));
        // Outside a pickup, afterRepair passes the repaired amount through unchanged, 8 in and 8
        // out.
        assertEquals(8, VineryExperience.afterRepair(player, 8, () -> 8));
        // A repair nested in the repair gets the plain result: 8 inside, so 2 + 12 outside.
        VineryExperience.duringPickup(player, 0, () -> assertEquals(14, VineryExperience.afterRepair(player, 8, () -> VineryExperience.afterRepair(player, 8, () -> 8))));
        // With -1 as the first argument the result is just the second argument, 5.
        assertEquals(5, VineryExperience.combinedBonus(-1, 5, 0));
    }

    /** What ExperienceOrbMixin wraps around an 8-XP orb with no mending: the pickup, and the repair inside it. */
    private static int pickup(int amplifier) {
        // A one-slot array lets the lambda write the result back out.
        int[] gained = new int[1];
        VineryExperience.duringPickup(player, amplifier, () -> gained[0] = VineryExperience.afterRepair(player, 8, () -> 8));
        return gained[0];
    }

    @Test
    void customFoodAppliesItsEffectsAndRefusesBadValues() throws Exception {
        VineryMixinSupport.assertMixin("CustomFoodMixin", Consumable.class, "onConsume", Level.class, LivingEntity.class, ItemStack.class);
        ItemStack apple = new ItemStack(Items.APPLE);
        // The component asks for haste at amplifier 3 for 200 ticks.
        apple.set(VineryWineComponents.CUSTOM_FOOD, food("{nutrition:1,saturation:0.1,effects:[{effect:{id:\"minecraft:haste\",duration:200,amplifier:3}}]}").getOrThrow());
        VineryCustomFood.apply(level, player, apple);
        MobEffectInstance haste = player.getEffect(MobEffects.HASTE);
        // The applied haste has amplifier 0 while keeping the 200-tick duration, so the amplifier
        // in the component does not carry over here.
        assertEquals(0, haste.getAmplifier());
        assertEquals(200, haste.getDuration());
        player.removeAllEffects();
        // A stack without the component adds no effect.
        VineryCustomFood.apply(level, player, new ItemStack(Items.APPLE));
        assertNull(player.getEffect(MobEffects.HASTE));

        // The codec rejects a probability above 1, a conversion stack of 2, negative nutrition and
        // a zero eating time.
        assertTrue(food("{nutrition:1,saturation:0.1,effects:[{effect:{id:\"minecraft:haste\"},probability:1.5}]}").error().isPresent());
        assertTrue(food("{nutrition:1,saturation:0.1,using_converts_to:{id:\"minecraft:bowl\",count:2}}").error().isPresent());
        assertTrue(food("{nutrition:-1,saturation:0.1}").error().isPresent());
        assertTrue(food("{nutrition:1,saturation:0.1,eat_seconds:0}").error().isPresent());
    }

    private static com.mojang.serialization.DataResult<VineryCustomFood> food(String json) {
        // Gson's parseString reads leniently, which is why the unquoted keys in these test strings
        // parse.
        return VineryCustomFood.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json));
    }
}
