package net.garnotec.minecraft.skillsync.mixin;

import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.Connection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the {@link Connection} field of the common client packet listener. */
@Mixin(ClientCommonPacketListenerImpl.class)
public interface CommonConnectionAccess {
    /**
     * Reads the field named connection; the prefix avoids clashing with other methods on the
     * listener.
     */
    @Accessor("connection")
    Connection garnotec$connection();
}
