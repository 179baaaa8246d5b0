/*
 * Turns key presses into flight input packets while the player rides a flying mount, running once
 * at the end of every unpaused client tick. A double jump press asks the server to toggle flight,
 * and the up, down or neutral vertical state is sent only when it changes and is also applied to
 * the local entity. Static fields carry the edge detection, the double-press countdown and the
 * last mount and vertical value between ticks, and they are reset when the mount changes or the
 * player stops riding.
 */
package net.garnotec.fossilsport.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.garnotec.fossilsport.FossilsFlightNetwork;
import net.garnotec.fossilsport.NativeFlyingEntity;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;

final class FossilsFlightKeys {
    /**
     * Defaults to left Alt in the movement category and is read each tick to descend.
     */
    private static final KeyMapping DOWN = new KeyMapping(
            "key.fossil.fly_down", InputConstants.Type.KEYBOARD, InputConstants.KEY_LALT, KeyMapping.Category.MOVEMENT);
    private static boolean previousJump;
    private static int jumpWindow;
    /**
     * -1 never matches a real state, so after a reset the next value is always sent.
     */
    private static int lastEntity = -1;
    private static int lastVertical = -1;

    static void initialize() {
        KeyMappingHelper.registerKeyMapping(DOWN);
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.isPaused()) return;
            // Jump is ignored while any screen is open.
            boolean jump = client.gui.screen() == null && client.options.keyJump.isDown();
            if (client.player != null && client.player.getVehicle() instanceof NativeFlyingEntity bird
                    && ClientPlayNetworking.canSend(FossilsFlightNetwork.Input.TYPE)) {
                if (lastEntity != bird.getId()) {
                    jumpWindow = 0;
                    lastVertical = -1;
                    lastEntity = bird.getId();
                }
                // Acts only on the press edge, so holding jump counts once.
                if (jump && !previousJump) {
                    if (jumpWindow == 0) {
                        // Window in ticks for the second jump press of a double press.
                        jumpWindow = 7;
                    } else {
                        // A second press needs jumpWindow above zero: set to 7 and cut to 6 on the
                        // same tick, a press k ticks later sees 7 minus k, so k must be 6 or less.
                        // During takeoff no toggle is sent, but the window is still cleared.
                        if (!bird.isTakingOff()) {
                            ClientPlayNetworking.send(new FossilsFlightNetwork.Input(
                                    bird.getId(), 1, bird.isFlying() ? 0 : 1));
                        }
                        jumpWindow = 0;
                    }
                }
                // 1 means up while jump is held, 2 means down while the down key is held, and 0
                // otherwise; jump wins when both are held, and the value is forced to 0 when not
                // flying or a screen is open.
                int vertical = bird.isFlying() && client.gui.screen() == null
                        ? jump ? 1 : DOWN.isDown() ? 2 : 0 : 0;
                if (vertical != lastVertical) {
                    ClientPlayNetworking.send(new FossilsFlightNetwork.Input(bird.getId(), 0, vertical));
                    bird.setVerticalInput(vertical);
                    lastVertical = vertical;
                }
            } else {
                // Reached when not riding a flying mount or when the server cannot take the flight
                // packet.
                lastEntity = -1;
                lastVertical = -1;
                jumpWindow = 0;
            }
            if (jumpWindow > 0) jumpWindow--;
            previousJump = jump;
        });
    }

    private FossilsFlightKeys() {
    }
}
