// Stand-in for Minecraft's RegistryFriendlyByteBuf (host program, not rebuilt): the play-phase buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    /**
     * Takes no registry access, unlike Minecraft's, which needs one and gives it back.
     */
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
