/*
 * Holds the mod's custom advancement triggers. initialize() registers them together with a
 * clientbound payload type and a hook that carries a per-player flag across player copies. It must
 * run before any trigger fires or the payload is sent. committedHatch checks that a hatched entity
 * is still live in the player's level, fires INCUBATE_EGG, and for an imprinting creature owned by
 * the player sends the first-hatch music packet once per player. goldenUnlocked and rollGolden
 * gate a 5% roll on the player having completed the "fossil/all_eggs" advancement.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.triggers.ConsumeItemTrigger;
import net.minecraft.advancements.triggers.PlayerTrigger;
import net.minecraft.advancements.triggers.SummonedEntityTrigger;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class FossilsAdvancements {
   public static final ConsumeItemTrigger IMPLANT_EMBRYO = new ConsumeItemTrigger();
   public static final PlayerTrigger OPEN_SARCOPHAGUS = new PlayerTrigger();
   public static final PlayerTrigger SCARAB_TAME = new PlayerTrigger();
   public static final SummonedEntityTrigger INCUBATE_EGG = new SummonedEntityTrigger();

   public static void initialize() {
      Registry.register(BuiltInRegistries.TRIGGER_TYPES, FossilsRegistry.id("open_sarcophagus"), OPEN_SARCOPHAGUS);
      Registry.register(BuiltInRegistries.TRIGGER_TYPES, FossilsRegistry.id("implant_embryo"), IMPLANT_EMBRYO);
      Registry.register(BuiltInRegistries.TRIGGER_TYPES, FossilsRegistry.id("scarab_tame"), SCARAB_TAME);
      Registry.register(BuiltInRegistries.TRIGGER_TYPES, FossilsRegistry.id("incubate_egg"), INCUBATE_EGG);
      PayloadTypeRegistry.clientboundPlay().register(FirstHatchMusic.TYPE, FirstHatchMusic.CODEC);
      // Copies the first-hatch flag onto the new player object the server creates on respawn.
      // Without this copy the flag would reset and the music could play again. Both casts assume
      // every player object implements FirstHatchCarrier.
      ServerPlayerEvents.COPY_FROM.register((oldPlayer, newPlayer, alive) ->
            ((FirstHatchCarrier) newPlayer).fossils$setFirstHatch(((FirstHatchCarrier) oldPlayer).fossils$firstHatch()));
   }

   public static boolean goldenUnlocked(Entity player) {
      if (player instanceof ServerPlayer serverPlayer) {
         // The advancement is looked up by id on each call. If it is not loaded the result is
         // null, and the method returns false.
         AdvancementHolder all = serverPlayer.level().getServer().getAdvancements()
               .get(FossilsRegistry.id("fossil/all_eggs"));
         return all != null && serverPlayer.getAdvancements().getOrStartProgress(all).isDone();
      }
      return false;
   }

   public static boolean rollGolden(Entity player, RandomSource random) {
      // Short-circuit evaluation means no random number is drawn unless the player has unlocked
      // it. When unlocked, about 1 call in 20 returns true.
      return goldenUnlocked(player) && random.nextFloat() < 0.05F;
   }

   public static void committedHatch(Entity baby, Player player, boolean imprintingFeedback, boolean hatchMessage) {
      // Bails out unless the player is a server player in the baby's level, the baby is alive, and
      // the level's entity for that UUID is this exact instance. A removed or replaced copy of the
      // entity therefore never triggers anything.
      if (!(player instanceof ServerPlayer serverPlayer)
            || baby.level() != player.level()
            || !baby.isAlive()
            || serverPlayer.level().getEntity(baby.getUUID()) != baby) {
         return;
      }
      INCUBATE_EGG.trigger(serverPlayer, baby);
      if (imprintingFeedback && baby instanceof NativePrehistoricEntity prehistoric
            && prehistoric.profileData().taming == PrehistoricProfile.Taming.IMPRINTING
            && prehistoric.isOwnedBy(player)) {
         FirstHatchCarrier state = (FirstHatchCarrier) player;
         // The flag is set before sending, so later hatches skip the music. It is set even when
         // the client cannot receive the packet.
         if (!state.fossils$firstHatch()) {
            state.fossils$setFirstHatch(true);
            // canSend is true only when the client has registered this payload type, so clients
            // without the channel are simply skipped.
            if (ServerPlayNetworking.canSend(serverPlayer, FirstHatchMusic.TYPE)) {
               ServerPlayNetworking.send(serverPlayer, FirstHatchMusic.INSTANCE);
            }
         }
         // The chat message is sent only inside the imprinting-and-owned branch. Other hatches get
         // no message even when hatchMessage is true.
         if (hatchMessage) {
            serverPlayer.sendSystemMessage(Component.translatable("entity.fossil.dinosaur_egg.hatched"));
         }
      }
   }

   public record FirstHatchMusic() implements CustomPacketPayload {
      public static final FirstHatchMusic INSTANCE = new FirstHatchMusic();
      public static final CustomPacketPayload.Type<FirstHatchMusic> TYPE = new CustomPacketPayload.Type<>(FossilsRegistry.id("first_hatch_music"));
      /**
       * The payload carries no data: encoding writes nothing, and decoding always yields INSTANCE.
       */
      public static final StreamCodec<RegistryFriendlyByteBuf, FirstHatchMusic> CODEC = StreamCodec.unit(INSTANCE);
      public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
   }
   private FossilsAdvancements() {}
}
