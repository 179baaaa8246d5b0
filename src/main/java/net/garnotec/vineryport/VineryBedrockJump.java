/*
 * Gives players flagged as Bedrock by crossplay one extra mid-air jump per airborne stretch. tick
 * is meant to run each tick for living entities. For each player it remembers the last tick's jump
 * input and ground state, plus whether the extra jump is spent, and compares them with the current
 * tick.
 */
package net.garnotec.vineryport;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Server-side double jump for Bedrock players. */
final class VineryBedrockJump {
    /**
     * Weak keys let a player's state be dropped once the player object is no longer referenced
     * elsewhere.
     */
    private static final Map<ServerPlayer, State> STATES = new WeakHashMap<>();

    private static final class State {
        boolean grounded = true;
        boolean pressed;
        boolean used;
    }

    static void tick(LivingEntity entity) {
        if (!(entity instanceof ServerPlayer player) || !VineryCrossplay.isBedrock(player)) return;

        State state = STATES.computeIfAbsent(player, ignored -> new State());
        boolean pressed = player.getLastClientInput().jump();
        boolean grounded = player.onGround();
        // Landing re-arms the jump before the trigger check.
        if (grounded) state.used = false;

        ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
        // A glider chestplate blocks the jump unless its next damage would break it.
        boolean allowed = player.isAlive()
            && !player.isSpectator()
            && !player.getAbilities().flying
            && !player.isFallFlying()
            && !player.isPassenger()
            && !player.isInWater()
            && !player.hasEffect(MobEffects.LEVITATION)
            && (!chestplate.has(DataComponents.GLIDER) || chestplate.nextDamageWillBreak());

        // Needs a fresh press, not a held key, and the player airborne on this and the previous
        // tick, so the press that leaves the ground cannot fire it.
        if (allowed && pressed && !state.pressed && !grounded && !state.grounded && !state.used) {
            Vec3 motion = player.getDeltaMovement();
            player.setDeltaMovement(motion.x, 0.42D, motion.z);
            // Sends the new motion so the client applies the 0.42 upward speed; horizontal motion
            // is kept.
            player.connection.send(new ClientboundSetEntityMotionPacket(player));
            state.used = true;
        }

        // Saved every tick, even when the jump is not allowed, so press edges are measured against
        // the real previous input.
        state.pressed = pressed;
        state.grounded = grounded;
    }

    private VineryBedrockJump() {}
}
