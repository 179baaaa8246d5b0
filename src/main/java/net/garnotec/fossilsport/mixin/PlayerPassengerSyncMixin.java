/*
 * Adds one packet to each change sync of a server-side player entity. When a leaping entity or tar
 * slime is among the player's current or previous passengers, the player is sent its own passenger
 * list. The hook runs just before a packet goes to the tracking players.
 */
package net.garnotec.fossilsport.mixin;

import java.util.List;

import net.garnotec.fossilsport.NativeLeapingEntity;
import net.garnotec.fossilsport.NativeTarSlime;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerEntity.class)
public abstract class PlayerPassengerSyncMixin {
    @Shadow @Final private Entity entity;
    /**
     * Passengers recorded at the previous sync. Checking them as well covers the sync right after
     * such a rider dismounts.
     */
    @Shadow private List<Entity> lastPassengers;

    /**
     * Sends a player its own passenger list while a leaping entity or tar
     * slime rides it or has just stopped riding it.
     */
    @Inject(method = "sendChanges", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/server/level/ServerEntity$Synchronizer;sendToTrackingPlayers(Lnet/minecraft/network/protocol/Packet;)V"))
    private void fossil$ownPassengers(CallbackInfo ci) {
        if (entity instanceof ServerPlayer player
                && (fossil$attacker(entity.getPassengers()) || fossil$attacker(lastPassengers))) {
            player.connection.send(new ClientboundSetPassengersPacket(entity));
        }
    }

    @Unique
    private static boolean fossil$attacker(List<Entity> passengers) {
        // An empty passenger list gives false.
        return passengers.stream().anyMatch(passenger -> passenger instanceof NativeLeapingEntity
                || passenger instanceof NativeTarSlime);
    }
}
