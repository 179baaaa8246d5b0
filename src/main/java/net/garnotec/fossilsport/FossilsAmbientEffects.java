/*
 * Exposes the tar and volcano ash vent ambient effects through a generic function. The string
 * "catalogue" returns a fixed description of the blocks, particles, sounds and costs. A map
 * holding a block state, level, position and random source runs one animateTick for that block and
 * returns the particle and sound events it produced instead of playing them. The static particle
 * and sound methods are what those ticks call: while the thread-local list is set they record
 * events, and otherwise they play the effect in the level. A sample cannot be nested on the same
 * thread.
 */
package net.garnotec.fossilsport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class FossilsAmbientEffects implements Function<Object, Object> {
   // Events captured during a sampled animation tick; null when effects play normally.
   private static final ThreadLocal<List<Map<String, Object>>> ACTIVE = new ThreadLocal<>();

   @Override
   public Object apply(Object request) {
      // The catalogue branch uses no world state and returns an immutable map.
      if ("catalogue".equals(request)) {
         return Map.of(
               "id", "fossil:world_ambient",
               "blocks", List.of("fossil:tar", "fossil:ash_vent"),
               "particles", List.of("fossil:tar_bubble", "fossil:volcano_vent_ash_emitter"),
               "sounds", List.of("fossil:tar"),
               "particleCosts", Map.of("fossil:tar_bubble", 25, "fossil:volcano_vent_ash_emitter", 5760),
               "sampler", "native-client-animation-v1");
      }
      if (!(request instanceof Map<?, ?> values)) {
         throw new IllegalArgumentException("Invalid native ambient sample");
      }
      BlockState state = (BlockState) values.get("state");
      Level level = (Level) values.get("level");
      BlockPos pos = (BlockPos) values.get("position");
      RandomSource random = (RandomSource) values.get("random");
      // A non-null ACTIVE means a sample is already running on this thread, so a nested request is
      // rejected along with incomplete ones.
      if (state == null || level == null || pos == null || random == null || ACTIVE.get() != null) {
         throw new IllegalArgumentException("Invalid/reentrant native ambient sample");
      }
      // Only the tar block and ash vent blocks may be sampled. Any other block would produce
      // effects outside the declared catalogue.
      if (state.getBlock() != FossilsTar.BLOCK && !(state.getBlock() instanceof NativeVolcanoAshVent)) {
         throw new IllegalArgumentException("Undeclared ambient source");
      }
      ArrayList<Map<String, Object>> events = new ArrayList<>(2);
      ACTIVE.set(events);
      try {
         // Tar effects come from its fluid state's animateTick, while the vent uses its block's
         // animateTick.
         if (state.getBlock() == FossilsTar.BLOCK) {
            state.getFluidState().animateTick(level, pos, random);
         } else {
            state.getBlock().animateTick(state, level, pos, random);
         }
         // The copy is immutable and does not depend on the list the finally block detaches. The
         // finally block also clears ACTIVE when the tick throws, so later effects on this thread
         // play normally.
         return List.copyOf(events);
      } finally {
         ACTIVE.remove();
      }
   }

   private static void add(List<Map<String, Object>> events, int kind, String id, double x, double y, double z, double a, double b, double c) {
      // A single sample may record at most 8 events. The ninth throws, and that exception leaves
      // apply after ACTIVE is cleared.
      if (events.size() >= 8) {
         throw new IllegalStateException("Native ambient sample exceeded its bound");
      }
      // Kind 0 is a particle, with a, b and c holding its velocity. Kind 1 is a sound, with a as
      // volume, b as pitch and c as 0.
      events.add(Map.of("kind", kind, "id", id, "x", x, "y", y, "z", z, "a", a, "b", b, "c", c));
   }

   public static void particle(Level level, ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
      List<Map<String, Object>> events = ACTIVE.get();
      if (events == null) {
         level.addParticle(particle, x, y, z, dx, dy, dz);
      } else {
         // The particle is recorded by its type's registry key, so particle options beyond the
         // type are not kept.
         add(events, 0, BuiltInRegistries.PARTICLE_TYPE.getKey(particle.getType()).toString(), x, y, z, dx, dy, dz);
      }
   }

   public static void sound(Level level, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distance) {
      List<Map<String, Object>> events = ACTIVE.get();
      if (events == null) {
         level.playLocalSound(x, y, z, sound, source, volume, pitch, distance);
      } else {
         // The distance-delay flag is not recorded, so a captured sound keeps only position,
         // volume and pitch.
         add(events, 1, BuiltInRegistries.SOUND_EVENT.getKey(sound).toString(), x, y, z, volume, pitch, 0.0D);
      }
   }
}
