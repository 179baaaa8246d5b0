/*
 * Registers client screens, block entity renderers and NPC, clothing and decor rendering, then
 * adds a double jump for players who have the double-jump effect. A tick handler compares the jump
 * key and ground state with the previous tick, using three static flags, and allows one extra jump
 * per stretch of airtime.
 */
package net.garnotec.vineryport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class VineryPortClient implements ClientModInitializer {
    /**
     * Set after the air jump and cleared on landing, which limits each airtime to one extra jump.
     */
    private static boolean hasDoubleJumped;
    /**
     * Starts true, so the first ticks cannot count as a press in mid-air.
     */
    private static boolean wasOnGround = true;
    /**
     * Jump key state from the previous tick; only a fresh press (false then true) triggers.
     */
    private static boolean jumpWasPressed;

    @Override public void onInitializeClient() {
        VineryNpcClient.initialize();
        VineryClothingClient.initialize();
        VineryDecorRenderer.initialize();
        MenuScreens.register(
            net.garnotec.vineryport.VineryRegistry.APPLE_PRESS_MENU, ApplePressScreen::new);
        MenuScreens.register(
            net.garnotec.vineryport.VineryRegistry.FERMENTATION_BARREL_MENU,
            FermentationBarrelScreen::new);
        BlockEntityRenderers.register(
            net.garnotec.vineryport.VineryRegistry.WINE_RACK_BLOCK_ENTITY,
            WineRackBlockEntityRenderer::new);
        BlockEntityRenderers.register(
            net.garnotec.vineryport.VineryRegistry.WINE_STORAGE_BLOCK_ENTITY,
            WineStorageBlockEntityRenderer::new);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            LocalPlayer player = client.player;
            // While this returns early, the flags keep their last values.
            if (player == null || client.level == null
                || !player.hasEffect(net.garnotec.vineryport.VineryMobEffects.DOUBLE_JUMP)) return;
            if (canJump(player)) {
                boolean jumpPressed = client.options.keyJump.isDown();
                if (player.onGround()) {
                    hasDoubleJumped = false;
                    wasOnGround = true;
                    jumpWasPressed = false;
                }

                // Example: a press on the ground sets jumpWasPressed and wasOnGround; holding the
                // key in the air is no fresh press; releasing and then pressing again while
                // airborne triggers the jump.
                if (jumpPressed && !jumpWasPressed && !player.onGround()
                    && !hasDoubleJumped && !wasOnGround) {
                    Vec3 motion = player.getDeltaMovement();
                    // Only the vertical speed is replaced, with 0.42, so horizontal momentum is
                    // kept.
                    player.setDeltaMovement(motion.x, 0.42D, motion.z);
                    hasDoubleJumped = true;
                }
                jumpWasPressed = jumpPressed;
                // Updated only after the test, so the ground jump's own tick, which already ends in the air, is no
                // fresh press in the air.
                wasOnGround = player.onGround();
            }
        });
    }

    /**
     * The double jump is blocked while the player wears a chest item with a glider that is not
     * about to break, or is flying with one, riding, in water or levitating.
     */
    private static boolean canJump(LocalPlayer player) {
        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        return (!chest.has(DataComponents.GLIDER) || chest.nextDamageWillBreak())
            && !player.isFallFlying()
            && !player.isPassenger()
            && !player.isInWater()
            && !player.hasEffect(MobEffects.LEVITATION);
    }
}
