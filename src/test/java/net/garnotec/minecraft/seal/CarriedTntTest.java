/*
 * Checks that a hit on a carried TNT is redirected to its carrier, and that the mixin config and
 * the PrimedTnt methods it targets still exist. CarriedTntTargets.resolve takes a single hit or a
 * list of hits, a filter, the shooter's start point and a range. A redirect needs a carrier that
 * passes the filter, lies within range and has no block in the way; otherwise the same hit object
 * comes back.
 */
package net.garnotec.minecraft.seal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.garnotec.TestHost;
import net.garnotec.minecraft.seal.combat.CarriedTnt;
import net.garnotec.minecraft.seal.combat.CarriedTntTargets;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The stand-in applies no mixins: a TNT that carries CarriedTntMixin's interface stands in for the mixed-in one. */
class CarriedTntTest {
	static final class CarriedPrimedTnt extends PrimedTnt implements CarriedTnt {
		private LivingEntity carrier;

		CarriedPrimedTnt(ServerLevel level) {
			super(EntityType.TNT, level);
		}

		@Override public LivingEntity garnotec$carrier() { return carrier; }
		@Override public void garnotec$carrier(LivingEntity value) { carrier = value; }
		/**
		 * Always armed, and the setter ignores its argument, so these tests never depend on the
		 * arming state.
		 */
		@Override public boolean garnotec$armed() { return true; }
		@Override public void garnotec$armed(boolean armed) {}
	}

	@Test
	void hitsOnACarriedTntGoToItsPillager() {
		MinecraftServer server = TestHost.startServer();
		try {
			ServerLevel level = server.overworld();
			CarriedPrimedTnt tnt = new CarriedPrimedTnt(level);
			tnt.setPos(100.5, 65, 0.5);
			// Without gravity the TNT stays at y 65, so the hit position built from it stays
			// fixed.
			tnt.setNoGravity(true);
			Pillager pillager = new Pillager(EntityType.PILLAGER, level);
			pillager.setPos(101.5, 64, 0.5);
			level.addFreshEntity(tnt);
			level.addFreshEntity(pillager);
			tnt.garnotec$carrier(pillager);
			// The start point is 5 blocks east of the pillager along x, with nothing between them
			// yet.
			Vec3 from = new Vec3(106.5, 65, 0.5);
			EntityHitResult hit = new EntityHitResult(tnt, tnt.position());
			assertSame(pillager, CarriedTntTargets.resolve(hit, null, entity -> true, from, 100).getEntity());
			// A filter that rejects the carrier keeps the original hit.
			assertSame(hit, CarriedTntTargets.resolve(hit, null, entity -> entity != pillager, from, 100));
			// A range of 1 is too short for the carrier, so the original hit is kept.
			assertSame(hit, CarriedTntTargets.resolve(hit, null, entity -> true, from, 1));
			// Stone at x 104 lies between the start point at 106.5 and the pillager at 101.5, so
			// it blocks the redirect.
			level.setBlockAndUpdate(BlockPos.containing(104, 65, 0), Blocks.STONE.defaultBlockState());
			assertSame(hit, CarriedTntTargets.resolve(hit, null, entity -> true, from, 100));
			List<EntityHitResult> hits = List.of(hit, new EntityHitResult(pillager, pillager.position()));
			// In list form, the very same list comes back here, with the stone still in the way.
			assertSame(hits, CarriedTntTargets.resolve(hits, null, entity -> true, from, 100));
		} finally {
			server.stopServer();
		}
	}

	@Test
	void mixinIsListedAndItsTargetsExist() throws Exception {
		var config = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/garnotec-seal.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		// The config must list exactly this one mixin.
		assertEquals("[\"CarriedTntMixin\"]", config.get("mixins").toString());
		// getDeclaredMethod throws if a target method is renamed or removed, which fails the test.
		PrimedTnt.class.getDeclaredMethod("defineSynchedData", SynchedEntityData.Builder.class);
		PrimedTnt.class.getDeclaredMethod("tick");
		PrimedTnt.class.getDeclaredMethod("addAdditionalSaveData", ValueOutput.class);
		assertTrue(PrimedTnt.class.getDeclaredMethod("readAdditionalSaveData", ValueInput.class) != null);
	}
}
