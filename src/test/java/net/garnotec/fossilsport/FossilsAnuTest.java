/*
 * Server tests for the Anu content, run in order: the statue ritual opens a portal, and the lair
 * and home portals carry a player there and back. In the lair, block breaking is limited until the
 * fight is won, and the boss fight runs through its phases and pays out once. A doorway entity
 * leads to the treasure room, whose chest yields a fixed reward, and a spawn-egg Anu in the
 * overworld builds its hut. The helpers place portals and feed the entity into them, use items on
 * blocks through the player's game mode, and tick only the server.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.garnotec.minecraft.anutravel.SavedDimensions;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Anu ritual, the lair and its fight, and the treasure room, with the saved-dimension stand-in as travel provider. */
class FossilsAnuTest extends ServerTest {
    @Test
    void ritualOpensThePortalToTheLairAndTheHomePortalLeadsBack() {
        ServerPlayer pilgrim = TestHost.player(server, "AnuPilgrim");
        BlockPos statue = new BlockPos(0, 64, 40);
        level.setBlockAndUpdate(statue, FossilsAnu.ANU_STATUE.defaultBlockState());
        // Using the scarab gem on the statue must succeed on the server and use up the held gem,
        // as the next assertion checks.
        assertEquals(InteractionResult.SUCCESS_SERVER, use(pilgrim, level, statue, new ItemStack(FossilsRegistry.SCARAB_GEM)));
        assertTrue(pilgrim.getMainHandItem().isEmpty());
        // The travel provider records each ritual; the last entry must be consumed and committed,
        // with the totem one block north of the statue.
        SavedDimensions.Ritual ritual = ((SavedDimensions) AnuTravel.provider()).journal().getLast();
        assertTrue(ritual.consumed && ritual.committed);
        assertEquals(statue.north(), ritual.totem);
        AnuTotem totem = level.getEntitiesOfClass(AnuTotem.class, new AABB(statue.north())).getFirst();
        // 201 server ticks give the totem time to rise and build the portal; the totem's block
        // position read afterwards is taken as the portal position.
        ticks(201);
        // The totem rose, then built the portal column where it was and told the journal.
        BlockPos portal = totem.blockPosition();
        assertTrue(totem.isRemoved() && portal.getY() > statue.getY());
        assertEquals(portal, ritual.portal);
        // The column is read bottom to top: obsidian, two portal blocks, then obsidian again,
        // starting one block below the portal position.
        assertEquals(List.of(Blocks.OBSIDIAN, FossilsAnu.ANU_PORTAL, FossilsAnu.ANU_PORTAL, Blocks.OBSIDIAN),
                List.of(block(portal.below()), block(portal), block(portal.above()), block(portal.above(2))));
        enter(pilgrim, level, portal, FossilsAnu.ANU_PORTAL);
        ServerLevel lair = server.getLevel(SavedDimensions.LAIR);
        assertSame(lair, pilgrim.level());
        // Within 40 ticks a second request does nothing; after them the home portal leads back.
        BlockPos home = new BlockPos(3, 48, 3);
        // The first request to go home, right after arrival, leaves the player in the lair; after
        // 40 ticks the same request takes them back onto the overworld portal block.
        enter(pilgrim, lair, home, FossilsAnu.HOME_PORTAL);
        assertSame(lair, pilgrim.level());
        ticks(40);
        enter(pilgrim, lair, home, FossilsAnu.HOME_PORTAL);
        assertSame(level, pilgrim.level());
        assertEquals(portal, pilgrim.blockPosition());
    }

    @Test
    void lairFightIsWonAndRewardedOnceAndTheLairMayBeDugAfterTheVictory() {
        ServerLevel lair = server.getLevel(SavedDimensions.LAIR);
        // The stand-in generates no chunks: the castle's floor, on which the fight stands.
        for (BlockPos floor : BlockPos.betweenClosed(0, 47, 0, 40, 47, 40)) lair.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        enter(player, level, new BlockPos(0, 64, -40), FossilsAnu.ANU_PORTAL);
        // Before the victory a survival player may break only fake obsidian and fire; creative may break anything.
        BlockPos dig = new BlockPos(5, 47, 5);
        lair.setBlockAndUpdate(dig, Blocks.STONE.defaultBlockState());
        lair.setBlockAndUpdate(dig.above(), Blocks.FIRE.defaultBlockState());
        // A survival player cannot break stone here and gets the break_block overlay message, but
        // may break fire and fake obsidian placed above it.
        assertFalse(player.gameMode.destroyBlock(dig));
        assertEquals("entity.fossil.anu.break_block", player.overlayMessages().getLast().getString());
        assertTrue(player.gameMode.destroyBlock(dig.above()));
        lair.setBlockAndUpdate(dig.above(), FossilsAnu.FAKE_OBSIDIAN.defaultBlockState());
        assertTrue(player.gameMode.destroyBlock(dig.above()));
        player.setGameMode(GameType.CREATIVE);
        // Creative mode lifts the limit; the stone is put back for the check after the victory.
        assertTrue(player.gameMode.destroyBlock(dig));
        lair.setBlockAndUpdate(dig, Blocks.STONE.defaultBlockState());
        // The sarcophagus with a barrier wall in front, as the castle holds them.
        BlockPos coffin = new BlockPos(20, 48, 20);
        BlockPos barrier = coffin.offset(0, 0, -6);
        lair.setBlockAndUpdate(coffin, FossilsAnu.SARCOPHAGUS.defaultBlockState());
        // setPlacedBy is called by hand with no placer, so the sarcophagus runs its placement
        // logic as the castle would.
        FossilsAnu.SARCOPHAGUS.setPlacedBy(lair, coffin, lair.getBlockState(coffin), null, ItemStack.EMPTY);
        lair.setBlockAndUpdate(barrier, FossilsAnu.ANU_BARRIER_ORIGIN.defaultBlockState());
        // The hit is aimed two blocks above the coffin. Success must start the arena for this
        // coffin and raise barrier faces, one of which is checked 2 blocks east and 2 up from the
        // origin.
        assertEquals(InteractionResult.SUCCESS_SERVER, use(player, lair, coffin.above(2), ItemStack.EMPTY));
        assertTrue(AnuArenaState.get(lair).active(coffin));
        assertSame(FossilsAnu.ANU_BARRIER_FACE, lair.getBlockState(barrier.offset(2, 2, 0)).getBlock());
        // After 131 ticks the boss is expected one block north of the coffin.
        ticks(131);
        AnuBoss boss = lair.getEntitiesOfClass(AnuBoss.class, new AABB(coffin.north())).getFirst();
        // Pressed hard on foot, Anu turns to another phase, and back to melee when it runs out.
        boss.hurtServer(lair, lair.damageSources().playerAttack(player), 60);
        AnuPhase phase = boss.phaseSystem.getCurrentPhase().getPhase();
        assertNotEquals(AnuPhase.MELEE, phase);
        ticks(phase.duration());
        assertEquals(AnuPhase.MELEE, boss.phaseSystem.getCurrentPhase().getPhase());
        // 10000 damage kills it. The phase must stay MELEE, the arena must count exactly one
        // victory, and the barrier face must have become air.
        boss.hurtServer(lair, lair.damageSources().playerAttack(player), 10000);
        // The killing blow turns a dead Anu to no other phase.
        assertEquals(AnuPhase.MELEE, boss.phaseSystem.getCurrentPhase().getPhase());
        assertEquals(1, AnuArenaState.get(lair).snapshot().getFirst().victories());
        assertTrue(lair.getBlockState(barrier.offset(2, 2, 0)).isAir());
        // The settlement reports the victory, then places one doorway and one key, however often it runs.
        ticks(400);
        assertEquals(1, lair.getEntitiesOfClass(AnuDead.class, new AABB(coffin).inflate(30)).size());
        assertEquals(1, lair.getEntitiesOfClass(ItemEntity.class, new AABB(coffin).inflate(30),
                item -> item.getItem().is(FossilsProgression.ANCIENT_KEY)).size());
        player.setGameMode(GameType.SURVIVAL);
        // Back in survival, the stone that was refused before the victory can now be broken.
        assertTrue(player.gameMode.destroyBlock(dig));
    }

    @Test
    void doorwayLeadsToTheTreasureRoomWhoseChestGivesItsRewardsOnce() {
        ServerPlayer seeker = TestHost.player(server, "AnuSeeker");
        ServerLevel lair = server.getLevel(SavedDimensions.LAIR);
        enter(seeker, level, new BlockPos(0, 64, 80), FossilsAnu.ANU_PORTAL);
        // The doorway is spawned directly, and 40 ticks pass before it is used.
        AnuDead doorway = FossilsAnu.ANU_DEAD.create(lair, EntitySpawnReason.TRIGGERED);
        doorway.snapTo(new BlockPos(2, 48, 2), 0.0F, 0.0F);
        lair.addFreshEntity(doorway);
        ticks(40);
        // The room as its structure piece builds it, with the chest in the middle; the seeker arrives in its hall.
        ServerLevel treasure = server.getLevel(SavedDimensions.TREASURE);
        BoundingBox box = new BoundingBox(0, 64, 0, 15, 80, 15);
        // The room piece is built at the origin of the treasure dimension, within a 16 by 16 box
        // from y 64 to 80, so the chest lands at 5, 65, 5.
        new TreasureRoomStructure.TreasureRoomPiece(new BlockPos(0, 64, 0)).postProcess(treasure, null,
                treasure.getChunkSource().getGenerator(), RandomSource.create(), box, new ChunkPos(0, 0), BlockPos.ZERO);
        seeker.interactOn(doorway, InteractionHand.MAIN_HAND, doorway.position());
        assertSame(treasure, seeker.level());
        assertTrue(new AABB(1, 65, 1, 10, 70, 10).contains(seeker.position()), seeker.position().toString());
        BlockPos chest = new BlockPos(5, 65, 5);
        // Using the key on the chest must take it from the hand; the following empty-hand use
        // opens the chest.
        use(seeker, treasure, chest, new ItemStack(FossilsProgression.ANCIENT_KEY));
        assertTrue(seeker.getMainHandItem().isEmpty());
        use(seeker, treasure, chest, ItemStack.EMPTY);
        ticks(300);
        List<Entity> drops = treasure.getEntities((Entity) null, new AABB(chest).inflate(2), entity -> true);
        assertEquals(List.of(FossilsProgression.ANCIENT_CLOCK, FossilsEquipment.HELMET, FossilsEquipment.JAVELINS.get(JavelinItem.Kind.ANCIENT)),
                drops.stream().filter(ItemEntity.class::isInstance).map(item -> ((ItemEntity) item).getItem().getItem()).toList());
        // Within 2 blocks of the chest, the item drops must be the clock, the helmet and the
        // ancient javelin in that order, plus exactly one orb worth 200.
        assertEquals(List.of(200), drops.stream().filter(ExperienceOrb.class::isInstance).map(orb -> ((ExperienceOrb) orb).getValue()).toList());
        // After giving its rewards the chest reports LOCKED, so it does not give them again.
        assertEquals(NativeAncientChestBlockEntity.LOCKED, ((NativeAncientChestBlockEntity) treasure.getBlockEntity(chest)).phase());
    }

    @Test
    void anuFromItsSpawnEggWallsItselfInOutsideTheLair() {
        BlockPos floor = new BlockPos(0, 63, 120);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        use(TestHost.player(server, "AnuHatcher"), level, floor, new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id("spawn_egg_anu_boss"))));
        AnuBoss anu = level.getEntitiesOfClass(AnuBoss.class, new AABB(floor.above())).getFirst();
        // In the overworld no lair arrival is kept free: its defense hut goes up round it.
        anu.phaseSystem.setPhase(AnuPhase.DEFENSE);
        assertSame(FossilsAnu.FAKE_OBSIDIAN, block(anu.blockPosition().offset(-3, 0, 0)));
    }

    private static InteractionResult use(ServerPlayer user, ServerLevel in, BlockPos pos, ItemStack held) {
        user.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The hit is on the top face, at the block's centre, for the main hand; the held stack is
        // set first so the game mode sees it.
        return user.gameMode.useItemOn(user, in, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** The player stands in the portal block, as the host finds it inside. */
    private static void enter(ServerPlayer traveller, ServerLevel in, BlockPos pos, Block portal) {
        // The portal block is placed only if it is missing, so a portal the code built is not
        // replaced.
        if (!in.getBlockState(pos).is(portal)) in.setBlockAndUpdate(pos, portal.defaultBlockState());
        // Calls the block's entityInside directly with a no-op effect applier, as the host would
        // for a player standing in it.
        in.getBlockState(pos).entityInside(in, pos, traveller, InsideBlockEffectApplier.NOOP, false);
    }

    private static Block block(BlockPos pos) {
        // Reads the overworld only, whatever dimension the test is in.
        return level.getBlockState(pos).getBlock();
    }

    private static void ticks(int count) {
        // Ticks only the server; the client is not ticked, unlike TestHost.tick.
        for (int i = 0; i < count; i++) server.tickServer();
    }
}
