/*
 * Checks that seals inside a dungeon run take their answers from the run's objectives. The
 * instances service is filled with a run, a two-objective profile, a running dungeon run with one
 * participant and a gate. Then a member and a stranger use the seals. Each outcome is read from
 * the player's last overlay message, whose getString here yields the message key, so the asserts
 * compare keys.
 */
package net.garnotec.minecraft.seal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garnotec.TestHost;
import net.garnotec.minecraft.instances.GarnotecInstances;
import net.garnotec.minecraft.instances.core.RunRecord;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveAggregation;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveBoundsV1;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveType;
import net.garnotec.minecraft.instances.dungeon.DungeonObjectiveV1;
import net.garnotec.minecraft.instances.dungeon.DungeonProfileV1;
import net.garnotec.minecraft.instances.dungeon.DungeonRunRecord;
import net.garnotec.minecraft.instances.dungeon.DungeonRunState;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Runs with the garnotec_instances stand-in on the class path, holding one dungeon run in the overworld. */
class DungeonSealWithInstancesTest {
	private static DungeonObjectiveV1 objective(String id, BlockPos pos, List<String> dependencies) {
		// The bounds cover exactly the one block at pos, so each objective is tied to a single
		// seal.
		return new DungeonObjectiveV1(id, DungeonObjectiveType.OBJECTIVE_BLOCK_INTERACTION, "garnotec_instances:dungeon_seal",
				new DungeonObjectiveBoundsV1(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ()),
				DungeonObjectiveAggregation.SHARED, 1, dependencies, List.of());
	}

	private static String lastOverlay(ServerPlayer player) {
		// getLast throws if the player has had no overlay message yet.
		return player.overlayMessages().getLast().getString();
	}

	@Test
	void sealsInARunAnswerFromTheObjectives() {
		assertTrue(FabricLoader.getInstance().isModLoaded("garnotec_instances"));
		MinecraftServer server = TestHost.startServer();
		try {
			ServerLevel level = server.overworld();
			ServerPlayer member = TestHost.player(server, "Member");
			ServerPlayer stranger = TestHost.player(server, "Stranger");
			BlockPos first = new BlockPos(12, 64, -5);
			BlockPos second = new BlockPos(14, 64, -5);
			BlockPos gate = new BlockPos(16, 64, -5);
			for (BlockPos pos : List.of(first, second, gate)) level.setBlockAndUpdate(pos, DungeonSeal.BLOCK.defaultBlockState());

			var service = GarnotecInstances.tryService();
			// The run is tied to the overworld, where the seals are placed.
			service.putRun(new RunRecord("run-1", "minecraft:overworld"));
			// The second objective depends on an id that no objective has, so its seal always
			// answers locked.
			service.putProfile(new DungeonProfileV1("crypt", List.of(objective("first", first, List.of()), objective("second", second, List.of("missing")))));
			DungeonRunRecord run = new DungeonRunRecord();
			run.id = "dungeon-1";
			run.runId = "run-1";
			run.profileId = "crypt";
			run.state = DungeonRunState.RUNNING;
			// Only the member is a participant, so the stranger is denied.
			run.participantUuids.add(member.getUUID().toString());
			service.putDungeonRun(run);
			// A seal registered as a gate also answers locked.
			service.addBlackveinGate(gate);

			member.setGameMode(GameType.SURVIVAL);
			// Inside a running dungeon a survival member cannot break the seal, though a creative
			// member can.
			assertFalse(member.gameMode.destroyBlock(first));
			assertTrue(level.getBlockState(first).is(DungeonSeal.BLOCK));

			SealTestSupport.use(stranger, first, Direction.NORTH, ItemStack.EMPTY);
			assertEquals("message.garnotec_dungeon_seal.denied", lastOverlay(stranger));
			SealTestSupport.use(member, first, Direction.NORTH, ItemStack.EMPTY);
			assertEquals("message.garnotec_dungeon_seal.activated", lastOverlay(member));
			assertTrue(level.getBlockState(first).getValue(DungeonSealBlock.ACTIVE));
			// A second use inside a run reports already active and does not switch the seal off,
			// unlike use outside a run.
			SealTestSupport.use(member, first, Direction.NORTH, ItemStack.EMPTY);
			assertEquals("message.garnotec_dungeon_seal.already_active", lastOverlay(member));
			assertTrue(level.getBlockState(first).getValue(DungeonSealBlock.ACTIVE));
			SealTestSupport.use(member, second, Direction.NORTH, ItemStack.EMPTY);
			assertEquals("message.garnotec_dungeon_seal.locked", lastOverlay(member));
			SealTestSupport.use(member, gate, Direction.NORTH, ItemStack.EMPTY);
			assertEquals("message.garnotec_dungeon_seal.locked", lastOverlay(member));

			member.setGameMode(GameType.CREATIVE);
			assertTrue(member.gameMode.destroyBlock(first));
		} finally {
			server.stopServer();
		}
	}
}
