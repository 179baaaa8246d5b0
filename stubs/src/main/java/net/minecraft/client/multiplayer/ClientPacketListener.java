// Stand-in for Minecraft's ClientPacketListener (host program, not rebuilt): the client in play; login makes the
// client level and the local player, then the recipes are synchronized; an entity the server
// adds joins the client level with its synced values, moves and goes as the server says, riders mount the vehicle the
// server names, and blocks change as the server's do, their block entities loading the data the server sends. A
// connection the client has left behind changes its level no more.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.recipe.v1.sync.ClientRecipeSynchronizedEvent;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        super(minecraft, connection);
    }

    @Override
    public void handlePacket(Packet<?> packet) {
        switch (packet) {
            case ClientboundLoginPacket login -> minecraft.execute(() -> {
                // Always the overworld here, whatever dimension the login names; only the player
                // id is read from the packet.
                minecraft.level = new ClientLevel(Level.OVERWORLD);
                minecraft.player = new LocalPlayer(minecraft.level, minecraft.profile(), this);
                minecraft.player.setId(login.playerId());
                PacketSender sender = new PacketSender() {
                    @Override public void sendPacket(CustomPacketPayload payload) { send(new ServerboundCustomPayloadPacket(payload)); }
                    @Override public void disconnect(Component reason) { connection.disconnect(reason); }
                };
                ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(this, sender, minecraft);
                // The server's synchronized recipes arrive next; the level reads them from the same packs.
                ClientRecipeSynchronizedEvent.EVENT.invoker().onRecipesSynchronized(minecraft, minecraft.level.recipeAccess().getSynchronizedRecipes());
            });
            case ClientboundAddEntityPacket add -> inLevel(() -> {
                // A type the client cannot make (another player) is not shown.
                Entity entity = add.type().create(minecraft.level, EntitySpawnReason.LOAD);
                if (entity == null) return;
                entity.recreateFromPacket(add);
                minecraft.level.addFreshEntity(entity);
            });
            case ClientboundSetEntityDataPacket data -> inLevel(() -> {
                Entity entity = entity(data.id());
                if (entity != null) entity.getEntityData().assignValues(data.packedItems());
            });
            case ClientboundTeleportEntityPacket move -> inLevel(() -> {
                Entity entity = entity(move.id());
                if (entity == null) return;
                // Position and rotation are set at once, with no smoothing, unlike the game's
                // client, which moves remote entities toward them over a few ticks.
                entity.setPos(move.position());
                entity.setYRot(move.yRot());
                entity.setXRot(move.xRot());
                entity.setOnGround(move.onGround());
            });
            case ClientboundRemoveEntitiesPacket removed -> inLevel(() -> {
                for (int id : removed.entityIds()) {
                    Entity entity = minecraft.level.getEntity(id);
                    if (entity != null) entity.remove(Entity.RemovalReason.DISCARDED);
                }
            });
            case ClientboundBlockUpdatePacket block -> inLevel(() -> minecraft.level.setBlock(block.pos(), block.blockState(), Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE));
            // The block came first, so the client level holds its block entity.
            case ClientboundBlockEntityDataPacket data -> inLevel(() -> {
                // Any block entity at the position loads the tag; the game's client first checks
                // that it is of the type the packet names.
                if (minecraft.level.getBlockEntity(data.pos()) instanceof BlockEntity blockEntity) blockEntity.loadWithComponents(TagValueInput.create(data.tag()));
            });
            case ClientboundSetPassengersPacket riders -> inLevel(() -> {
                Entity vehicle = minecraft.level.getEntity(riders.vehicle());
                if (vehicle == null) return;
                vehicle.ejectPassengers();
                for (int id : riders.passengers()) {
                    Entity rider = entity(id);
                    if (rider != null) rider.startRiding(vehicle, true, false);
                }
            });
            case ClientboundCustomPayloadPacket custom -> minecraft.execute(() -> ClientPlayNetworking.receive(minecraft.player, custom.payload()));
            case ClientboundSetEntityMotionPacket motion -> minecraft.execute(() -> {
                // Only the local player's motion is set; for any other entity id the packet is
                // dropped, where the game's client sets that entity's motion too.
                if (minecraft.player != null && minecraft.player.getId() == motion.id()) minecraft.player.setDeltaMovement(motion.movement());
            });
            case ClientboundOpenScreenPacket open -> minecraft.execute(() -> MenuScreens.create(open.type(), minecraft, open.containerId(), open.title()));
            case ClientboundContainerSetSlotPacket slot -> minecraft.execute(() -> {
                if (minecraft.player.containerMenu.containerId == slot.containerId()) minecraft.player.containerMenu.getSlot(slot.slot()).set(slot.item());
            });
            case ClientboundContainerSetDataPacket data -> minecraft.execute(() -> {
                if (minecraft.player.containerMenu.containerId == data.containerId()) minecraft.player.containerMenu.setData(data.id(), data.value());
            });
            // Any other play packet throws here, though the game's client handles many more kinds.
            default -> throw new IllegalStateException("Unexpected packet during play: " + packet);
        }
    }

    /** Runs on the client thread while this is the connection the client plays on. */
    private void inLevel(Runnable task) {
        minecraft.execute(() -> {
            if (minecraft.player != null && minecraft.player.connection == this) task.run();
        });
    }

    /** The entity of this id in the client level; the local player for its own id. */
    private Entity entity(int id) {
        return id == minecraft.player.getId() ? minecraft.player : minecraft.level.getEntity(id);
    }

    @Override
    public void onDisconnect(Component reason) {
        minecraft.execute(() -> {
            minecraft.disconnected(reason);
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, minecraft);
        });
    }
}
