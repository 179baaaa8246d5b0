/*
 * Registers one client-to-server packet that carries flight input for a ridden flying mount, and
 * applies it on the server. initialize registers both the payload codec and its receiver. Every
 * received Input goes to apply, which reports whether it changed the mount.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

/** Packets sent by the client; input is applied only to the player's current mount that the player controls. */
public final class FossilsFlightNetwork {
	public static void initialize() {
		PayloadTypeRegistry.serverboundPlay().register(Input.TYPE, Input.CODEC);
		ServerPlayNetworking.registerGlobalReceiver(Input.TYPE,
			(input, context) -> apply(context.player(), input));
	}

	public static boolean apply(ServerPlayer player, Input input) {
		// The entity id must match the current vehicle, so a packet naming a previous mount is
		// dropped.
		if (!player.isAlive() || player.isSpectator() || !(player.getVehicle() instanceof NativeFlyingEntity flying) || flying.getId() != input.entityId ||
			flying.getControllingPassenger() != player || !flying.isAlive()) return false;
		// kind 0 sets vertical input to 0, 1 or 2. Nonzero values need a flying, steerable mount,
		// while 0 is accepted in any of those states.
		if (input.kind == 0 && input.value >= 0 && input.value <= 2) {
			if (input.value != 0 && (!flying.isFlying() || !flying.canSteer())) return false;
			flying.setVerticalInput(input.value);
			return true;
		}
		// kind 1 with value 1 starts takeoff. The request is refused when the mount can't steer,
		// is taking off or flying, has order() 2, is sleeping or is weak. Value 0 clears flying
		// without further checks.
		if (input.kind == 1 && (input.value == 0 || input.value == 1)) {
			if (input.value == 1) {
				if (!flying.canSteer() || flying.isTakingOff() || flying.isFlying() || flying.order() == 2 ||
					flying.isSleeping() || flying.isWeak()) return false;
				flying.startTakeOff();
			} else flying.setFlying(false);
			return true;
		}
		return false;
	}

	public record Input(int entityId, int kind, int value) implements CustomPacketPayload {
		public static final Type<Input> TYPE = new Type<>(FossilsRegistry.id("flight_input"));
		public static final StreamCodec<RegistryFriendlyByteBuf, Input> CODEC = new StreamCodec<>() {
			@Override
			public Input decode(RegistryFriendlyByteBuf buffer) {
				// kind and value are read as unsigned bytes (0 to 255), and any pair not handled
				// above makes apply return false.
				return new Input(buffer.readVarInt(), buffer.readUnsignedByte(), buffer.readUnsignedByte());
			}

			@Override
			public void encode(RegistryFriendlyByteBuf buffer, Input input) {
				buffer.writeVarInt(input.entityId);
				buffer.writeByte(input.kind);
				buffer.writeByte(input.value);
			}
		};

		@Override
		public Type<? extends CustomPacketPayload> type() {
			return TYPE;
		}
	}

	private FossilsFlightNetwork() {
	}
}
