/*
 * Packs barrier display values into single ints and describes the barrier blocks as nested maps.
 * Out-of-range inputs throw instead of being packed.
 */
package net.garnotec.fossilsport;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AnuBarrierPresentationState {
	private AnuBarrierPresentationState() {
	}

	/**
	 * Bits 0 to 1 hold the state, bit 2 holds the debug flag, and bits 3 and up hold ticks mod 31
	 * (0 to 30). For example, state 2, debug on and tick 40 give 2 | 4 | (9 << 3) = 78.
	 */
	public static int phase(int state, boolean debug, long ticks) {
		if (state < 0 || state > 3) throw new IllegalArgumentException("Unknown native barrier state");
		return state | (debug ? 4 : 0) | (Math.floorMod(ticks, 31) << 3);
	}

	/**
	 * Bits 0 to 4 hold the radius, bits 5 to 9 hold height minus 1, and bits 10 and up hold the
	 * timer clamped to 0 to 61, so -1 packs as 0. For example, radius 5, height 3 and timer 10
	 * give 5 | 64 | 10240 = 10309.
	 */
	public static int progress(int radius, int height, int timer) {
		if (radius < 0 || radius > 20 || height < 1 || height > 20 || timer < -1 || timer > 61) {
			throw new IllegalArgumentException("Unbounded native barrier presentation");
		}
		return radius | ((height - 1) << 5) | (Math.clamp(timer, 0, 61) << 10);
	}

	/** Describes the barrier blocks and the planes of their horizontal faces. */
	public static List<Map<String, Object>> declarations() {
		// North and south share one plane and east and west share another; they differ only in
		// sign. Both block entries reuse this same faces map.
		var faces = new LinkedHashMap<String, Object>();
		faces.put("north", Map.of("axis", "z", "sign", -1, "plane", List.of(List.of(0, 0, 0.375, 1, 1, 0.625))));
		faces.put("east", Map.of("axis", "x", "sign", 1, "plane", List.of(List.of(0.375, 0, 0, 0.625, 1, 1))));
		faces.put("south", Map.of("axis", "z", "sign", 1, "plane", List.of(List.of(0, 0, 0.375, 1, 1, 0.625))));
		faces.put("west", Map.of("axis", "x", "sign", -1, "plane", List.of(List.of(0.375, 0, 0, 0.625, 1, 1))));
		return List.of(Map.of("id", "fossil:anu_barrier_origin", "implementationClass", "net.garnotec.fossilsport.AnuBarrierOriginBlock", "adapter", "horizontal-player-plane-v1", "phaseSource", "fossil:anu_barrier_origin", "faces", faces),
				Map.of("id", "fossil:anu_barrier_face", "implementationClass", "net.garnotec.fossilsport.AnuBarrierFaceBlock", "adapter", "horizontal-player-plane-v1", "faces", faces));
	}
}
