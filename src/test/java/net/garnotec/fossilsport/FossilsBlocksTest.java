/*
 * Server tests for Fossils blocks, structures, villagers and mixins. Most checks place a block
 * with the shared player and then use, break or tick it. Structures are built from their codecs
 * with a hand-made generation context and built into the overworld. The mixin test loads each
 * mixin's class bytes, copies its handler methods into a hidden class nested with the target
 * class, and calls them on real objects of that class. Other helpers look up blocks, structures
 * and spawned entities by registry id, and list the drops round a position.
 */
package net.garnotec.fossilsport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.garnotec.ServerTest;
import net.garnotec.TestHost;
import net.garnotec.fossilsport.mixin.ComfyBedVisibilityMixin;
import net.garnotec.fossilsport.mixin.ComfyBedWakeMixin;
import net.garnotec.fossilsport.mixin.FailuresaurusSwingMixin;
import net.garnotec.fossilsport.mixin.FelineLaserMixin;
import net.garnotec.fossilsport.mixin.LegacyCeratosaurusMixin;
import net.garnotec.fossilsport.mixin.MultipartPlayerMixin;
import net.garnotec.fossilsport.mixin.PlayerPassengerSyncMixin;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.attribute.BedRule;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FrameNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Fossils' blocks, structures, common mixins and villagers, used as the host does. */
class FossilsBlocksTest extends ServerTest {
    @Test
    void fossilOreDropsOneBonePartOfASpecies() {
        BlockPos ore = new BlockPos(0, 70, 80);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_PICKAXE));
        // Overrides the 0 seed set before each test so the four breaks draw a known sequence of
        // parts.
        level.getRandom().setSeed(3);
        // Each break drops one bone of a species of mined_bone_species046, its part drawn from the shipped table's entries.
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            level.setBlockAndUpdate(ore, FossilsRegistry.FOSSIL_STONE.defaultBlockState());
            assertTrue(player.gameMode.destroyBlock(ore));
            List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(ore).inflate(1));
            assertEquals(1, drops.size());
            // The part is the second underscore-separated piece of the item path; a path a_b_c
            // would give b.
            parts.add(BuiltInRegistries.ITEM.getKey(drops.get(0).getItem().getItem()).getPath().split("_")[1]);
            drops.get(0).discard();
        }
        // Passes only if the four breaks gave at least two different parts.
        assertTrue(parts.stream().distinct().count() > 1, parts.toString());
    }

    @Test
    void drumFacingBlocksGlassFencesAndLogsBehaveAsTheirBlocksSay() {
        BlockPos drum = place(block("drum"), 2);
        // Each empty-hand use advances DRUMS; from a new drum the values read 1, 2, then back to
        // 0. The three uses must each play drum_single at the drum.
        for (int drums : new int[] {1, 2, 0}) {
            use(drum, ItemStack.EMPTY);
            assertEquals(drums, level.getBlockState(drum).getValue(NativeDrumBlock.DRUMS));
        }
        assertEquals(3, level.playedSounds().stream().filter(sound -> sound.pos().equals(drum) && BuiltInRegistries.SOUND_EVENT.getKey(sound.sound()).equals(FossilsRegistry.id("drum_single"))).count());
        // Looking west, the placed block faces east, back at the player.
        player.setYRot(90);
        int x = 4;
        for (String id : List.of("figurine_steve_pristine", "vase_kylix_lime", "amber_chunk", "shell")) {
            assertEquals(Direction.EAST, level.getBlockState(place(block(id), x += 2)).getValue(HorizontalDirectionalBlock.FACING), id);
        }
        // Two adjacent panes at x 14 and 15: the west one connects east to its neighbour and not
        // west, where nothing stands.
        BlockPos glass = place(block("reinforced_glass"), 14);
        place(block("reinforced_glass"), 15);
        assertTrue(level.getBlockState(glass).getValue(BlockStateProperties.EAST));
        assertFalse(level.getBlockState(glass).getValue(BlockStateProperties.WEST));
        BlockPos fence = place(block("large_chain_fence"), 17);
        // The fence connects east once stone is set beside it.
        level.setBlockAndUpdate(fence.east(), Blocks.STONE.defaultBlockState());
        assertTrue(level.getBlockState(fence).getValue(BlockStateProperties.EAST));
        BlockPos log = new BlockPos(20, 64, 60);
        level.setBlockAndUpdate(log, block("palm_log").defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X));
        // Stripping with an axe must keep the X axis of the log.
        use(log, new ItemStack(Items.GOLDEN_AXE));
        assertSame(block("stripped_palm_log"), level.getBlockState(log).getBlock());
        assertEquals(Direction.Axis.X, level.getBlockState(log).getValue(RotatedPillarBlock.AXIS));
    }

    @Test
    void comfyBedRestsItsSleeperAndHidesHim() throws Exception {
        BlockPos pos = new BlockPos(30, 64, 60);
        BlockState bed = block("comfy_bed").defaultBlockState();
        level.setBlockAndUpdate(pos, bed);
        // By day the bed rule refuses sleep; the client's sleep-time rule lets a comfy bed through.
        level.setDayTime(6000);
        BedRule rule = BedRule.OVERWORLD;
        // Argument list for the sleep-time handler: whether the bed rule allows sleep now, then
        // the block, state, rule and position.
        Object[] sleep = {rule.canSleep(level), bed.getBlock(), bed, rule, pos};
        FossilsMuseum.clientSleepTimeRule = false;
        // At day time 6000 the handler returns whatever clientSleepTimeRule says: false, then
        // true.
        assertEquals(false, handler(ComfyBedWakeMixin.class, ServerPlayer.class, "fossil$clientTimeRule", player, sleep));
        FossilsMuseum.clientSleepTimeRule = true;
        assertEquals(true, handler(ComfyBedWakeMixin.class, ServerPlayer.class, "fossil$clientTimeRule", player, sleep));
        level.setDayTime(18000);
        assertTrue(player.startSleepInBed((AbstractBedBlock) bed.getBlock(), bed, rule, pos));
        // The wake handler runs before stopSleepInBed, and the sleeper must come away with a
        // 24000-tick comfy effect.
        handler(ComfyBedWakeMixin.class, ServerPlayer.class, "fossil$wake", player, true, true, new CallbackInfo("stopSleepInBed", false));
        player.stopSleepInBed(true, true);
        assertEquals(24_000, player.getEffect(FossilsMuseum.COMFY_EFFECT).getDuration());
        // With the effect, a visibility factor of 0.8 is halved to 0.4; once effects are cleared,
        // 0.8 comes back unchanged.
        assertEquals(0.4, (double) handler(ComfyBedVisibilityMixin.class, LivingEntity.class, "fossil$restedVisibility", player, 0.8), 1e-9);
        player.removeAllEffects();
        assertEquals(0.8, (double) handler(ComfyBedVisibilityMixin.class, LivingEntity.class, "fossil$restedVisibility", player, 0.8), 1e-9);
    }

    @Test
    void hellBoatTreasureRoomLairFloorAndCastlePlaceAsTheirCodeSays() {
        RandomState random = RandomState.create(0);
        // The hell boat: a nether-brick keel under the lantern on its mast.
        HellBoatPiece boat = new HellBoatPiece(new BlockPos(100, 70, 100), Direction.NORTH);
        // The piece is built with null generator and chunk arguments, so only the level and the
        // random are used.
        boat.postProcess(level, null, null, level.getRandom(), boat.getBoundingBox(), null, null);
        assertSame(Blocks.NETHER_BRICKS, level.getBlockState(new BlockPos(100, 70, 100)).getBlock());
        assertSame(Blocks.NETHER_BRICK_FENCE, level.getBlockState(new BlockPos(100, 75, 100)).getBlock());
        assertSame(Blocks.SOUL_LANTERN, level.getBlockState(new BlockPos(100, 76, 100)).getBlock());
        // The treasure room at its chunk's corner: the chest in the middle, the way home in the north wall.
        ChunkGenerator lair = BuiltInRegistries.CHUNK_GENERATOR.getValue(FossilsRegistry.id("anu_lair")).codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString("{\"biome_source\":{\"type\":\"minecraft:fixed\",\"biome\":\"fossil:anu_lair\"}}")).getOrThrow();
        // Chunk 8, 8 starts at block 128, so the chest at 133 sits 5 blocks in and the home portal
        // is in the wall at z 129.
        StructurePiece room = structure("treasure_room").generate(context(lair, random, new ChunkPos(8, 8))).orElseThrow().pieces().get(0);
        room.postProcess(level, null, lair, level.getRandom(), room.getBoundingBox(), null, null);
        assertSame(FossilsProgression.ANCIENT_CHEST, level.getBlockState(new BlockPos(133, 65, 133)).getBlock());
        assertSame(FossilsAnu.HOME_PORTAL, level.getBlockState(new BlockPos(133, 66, 129)).getBlock());
        // The lair: bedrock under netherrack up to its floor at 48, where the castle's template stands.
        ChunkAccess chunk = new ChunkAccess(level, new ChunkPos(16, 16));
        lair.fillFromNoise(null, random, null, chunk);
        assertSame(Blocks.BEDROCK, level.getBlockState(new BlockPos(260, 0, 260)).getBlock());
        assertSame(Blocks.NETHERRACK, level.getBlockState(new BlockPos(260, 47, 260)).getBlock());
        assertTrue(level.getBlockState(new BlockPos(260, 48, 260)).isAir());
        PoolElementStructurePiece castle = (PoolElementStructurePiece) structure("anu_castle").generate(context(lair, random, new ChunkPos(16, 16))).orElseThrow().pieces().get(0);
        // The castle piece starts at the chunk's corner on the floor height, 48.
        assertEquals(new BlockPos(256, 48, 256), castle.getPosition());
        assertTrue(castle.getElement().toString().contains("fossil:anu_castle"), castle.getElement().toString());
    }

    @Test
    void commonMixinsAreListedAndTheirHandlersKeepTheirRules() throws Exception {
        // Reads the mixin config from the classpath; each listed name must appear under the mixins
        // key.
        var config = JsonParser.parseReader(new InputStreamReader(getClass().getResourceAsStream("/garnotec-fossils.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String mixin : List.of("LegacyCeratosaurusMixin", "MultipartPlayerMixin", "PlayerPassengerSyncMixin", "FailuresaurusSwingMixin", "FelineLaserMixin", "ComfyBedWakeMixin", "ComfyBedVisibilityMixin")) {
            assertTrue(config.getAsJsonArray("mixins").contains(new com.google.gson.JsonPrimitive(mixin)), mixin);
        }
        // A legacy polar bear with both compat tags loads as a ceratosaurus; with one it stays a polar bear.
        assertSame(FossilsNativeEntities.CERATOSAURUS, legacyBear("fossil_species_compat", "fossil_ceratosaurus_compat").getReturnValue().orElseThrow());
        assertFalse(legacyBear("fossil_species_compat").isCancelled());
        // A player's attack on a part within reach hits its parent.
        NativePrehistoricEntity rex = spawn("tyrannosaurus", new Vec3(40.5, 64, 60.5));
        // One level tick creates the tyrannosaurus's parts, which are then found within 8 blocks
        // of its box.
        level.tick();
        NativePrehistoricPart part = level.getEntitiesOfClass(NativePrehistoricPart.class, rex.getBoundingBox().inflate(8)).get(0);
        // From 3 blocks away the attack goes to the parent. From about 60 blocks away the part
        // itself is returned.
        player.setPos(40.5, 64, 57.5);
        assertSame(rex, handler(MultipartPlayerMixin.class, Player.class, "fossils$attackParent", player, part));
        player.setPos(40.5, 64, 0.5);
        assertSame(part, handler(MultipartPlayerMixin.class, Player.class, "fossils$attackParent", player, part));
        // The failuresaurus swings for 18 ticks; others keep their own.
        assertEquals(18, handler(FailuresaurusSwingMixin.class, LivingEntity.class, "fossil$failureSwing", spawn("failuresaurus", new Vec3(44, 64, 60)), 6));
        assertEquals(6, handler(FailuresaurusSwingMixin.class, LivingEntity.class, "fossil$failureSwing", rex, 6));
        // Cats hunt laser points.
        Mob cat = net.minecraft.world.entity.EntityTypes.CAT.create(level, EntitySpawnReason.COMMAND);
        // After the handler runs, the private targetSelector must hold a nearest-attackable-target
        // goal at priority 4.
        handler(FelineLaserMixin.class, Mob.class, "fossil$laserTarget", cat, new CallbackInfo("registerGoals", false));
        var targets = Mob.class.getDeclaredField("targetSelector");
        targets.setAccessible(true);
        assertTrue(((GoalSelector) targets.get(cat)).getAvailableGoals().stream().anyMatch(goal -> goal.getPriority() == 4 && goal.getGoal() instanceof NearestAttackableTargetGoal<?>));
        // A player carrying a leaping raptor is sent its own passenger list.
        ServerPlayer carrier = TestHost.player(server, "Carrier");
        List<Packet<?>> sent = new ArrayList<>();
        // A loopback connection whose listener records every packet; the new game listener binds
        // it to the carrier.
        Connection client = Connection.connectToLocalServer(java.util.Map.of(), java.util.Map.of());
        client.setListener(new PacketListener() {
            @Override public void handlePacket(Packet<?> packet) { sent.add(packet); }
            @Override public void onDisconnect(Component reason) {}
        });
        new ServerGamePacketListenerImpl(server, client.peer(), carrier);
        // The tracked entity's own broadcast is a no-op, so any packet seen comes through the
        // carrier's connection.
        ServerEntity tracked = new ServerEntity(level, carrier, 1, false, packet -> {});
        handler(PlayerPassengerSyncMixin.class, ServerEntity.class, "fossil$ownPassengers", tracked, new CallbackInfo("sendChanges", false));
        // Nothing is sent while the carrier has no passengers. Once a deinonychus rides, the first
        // packet must be a passenger packet for the carrier.
        assertTrue(sent.isEmpty());
        spawn("deinonychus", carrier.position()).startRiding(carrier, true, false);
        handler(PlayerPassengerSyncMixin.class, ServerEntity.class, "fossil$ownPassengers", tracked, new CallbackInfo("sendChanges", false));
        assertEquals(carrier.getId(), ((ClientboundSetPassengersPacket) sent.get(0)).vehicle());
    }

    @Test
    void archaeologyProfessionsWorkTradeAndGearIsMended() {
        for (String profession : List.of("archeologist", "paleontologist")) {
            // The archeologist pairs with the worktable at x 24, the paleontologist with the
            // analyzer at x 26.
            Block station = profession.equals("archeologist") ? FossilsRegistry.WORKTABLE : FossilsRegistry.ANALYZER;
            BlockPos pos = place(station, profession.equals("archeologist") ? 24 : 26);
            var poi = level.getPoiManager().getType(pos).orElseThrow();
            var job = BuiltInRegistries.VILLAGER_PROFESSION.get(FossilsRegistry.id(profession)).orElseThrow();
            // The station's point-of-interest type must be a job site for the profession; a
            // villager at level 3 must offer the station itself as the first trade's result.
            assertTrue(job.value().acquirableJobSite().test(poi), profession);
            Villager villager = EntityType.VILLAGER.create(level, EntitySpawnReason.COMMAND);
            villager.setVillagerData(new VillagerData(job, 3));
            assertSame(station.asItem(), villager.getOffers().get(0).getResult().getItem(), profession);
        }
        for (String gear : List.of("bone_helmet", "bone_chestplate", "bone_leggings", "bone_boots", "tooth_dagger")) {
            ItemStack worn = new ItemStack(BuiltInRegistries.ITEM.getValue(FossilsRegistry.id(gear)));
            // Each bone gear item must take a bone as repair material and refuse a stick.
            assertTrue(worn.isValidRepairItem(new ItemStack(Items.BONE)), gear);
            assertFalse(worn.isValidRepairItem(new ItemStack(Items.STICK)), gear);
        }
    }

    @Test
    void brokenBlocksDropTheirItemOnceAndTheShatteredVatItsContents() {
        // A placed block comes back to the player who breaks it; a tall plant drops once, for its lower half.
        BlockPos planks = place(block("palm_planks"), 50);
        BlockPos plant = new BlockPos(52, 64, 60);
        level.setBlockAndUpdate(plant.below(), Blocks.DIRT.defaultBlockState());
        // The plant is placed on dirt and grows a second block above; breaking its lower half must
        // drop one item in total.
        use(plant.below(), new ItemStack(block("zamites")));
        assertSame(block("zamites"), level.getBlockState(plant.above()).getBlock());
        assertTrue(player.gameMode.destroyBlock(planks));
        assertTrue(player.gameMode.destroyBlock(plant));
        assertEquals(List.of("1 palm_planks"), drops(planks));
        assertEquals(List.of("1 zamites"), drops(plant));
        // Blocks that need the right tool drop their table's item to a pickaxe, and nothing to a bare hand.
        List<Block> needTool = List.of(FossilsRegistry.ANALYZER, FossilsRegistry.AMBER_ORE, block("vase_kylix_lime"));
        // Indexes 0 to 2 use an iron pickaxe and 3 to 5 a bare hand, cycling the three blocks with
        // i % 3. The ternary evaluates needTool.get(i) only when i < 3, so it never reads past the
        // list.
        for (int i = 0; i < 6; i++) {
            BlockPos pos = new BlockPos(60 + i * 3, 64, 60);
            level.setBlockAndUpdate(pos, needTool.get(i % 3).defaultBlockState());
            player.setItemInHand(InteractionHand.MAIN_HAND, i < 3 ? new ItemStack(Items.IRON_PICKAXE) : ItemStack.EMPTY);
            assertTrue(player.gameMode.destroyBlock(pos));
            // A bare hand must leave no drops at all.
            assertEquals(i < 3 ? List.of("1 " + BuiltInRegistries.BLOCK.getKey(needTool.get(i)).getPath()) : List.of(), drops(pos));
        }
        // The vat shatters: the failed sample is used up, the vat drops with the other sample and the fuel.
        BlockPos vat = place(FossilsRegistry.CULTURE_VAT, 54);
        FossilsMachineBlockEntity machine = (FossilsMachineBlockEntity) level.getBlockEntity(vat);
        // Slot 0 holds two triceratops DNA and slot 1 one bio goo. After the failure, the drops
        // must be one of each plus the vat itself, so one DNA is used up.
        machine.setItem(0, new ItemStack(FossilsRegistry.dna(FossilSpecies.TRICERATOPS), 2));
        machine.setItem(1, new ItemStack(FossilsRegistry.CATALOGUE_ITEMS.get("bio_goo")));
        assertTrue(FossilsVatFailure.apply(level, machine));
        assertEquals(List.of("1 bio_goo", "1 culture_vat", "1 triceratops_dna"), drops(vat));
    }

    /** The stacks dropped at the block, as count and item id, sorted. */
    private static List<String> drops(BlockPos pos) {
        // Searches one block round the position, so drops from neighbouring tests further than
        // that are not counted.
        return level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1)).stream()
                .map(drop -> drop.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(drop.getItem().getItem()).getPath()).sorted().toList();
    }

    private static CallbackInfoReturnable<java.util.Optional<EntityType<?>>> legacyBear(String... tags) throws Exception {
        // Builds a saved polar bear whose Tags list holds the given names.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", "minecraft:polar_bear");
        ListTag list = new ListTag();
        for (String name : tags) list.add(StringTag.valueOf(name));
        tag.put("Tags", list);
        // A cancellable returnable callback named by; the handler is static, so no self is passed.
        var result = new CallbackInfoReturnable<java.util.Optional<EntityType<?>>>("by", true);
        handler(LegacyCeratosaurusMixin.class, EntityType.class, "fossils$migrateTaggedProxy", null, TagValueInput.create(tag), result);
        return result;
    }

    private static Block block(String id) {
        return BuiltInRegistries.BLOCK.getValue(FossilsRegistry.id(id));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity> T spawn(String species, Vec3 at) {
        // The unchecked cast trusts the caller to ask for the type the species really creates.
        T entity = (T) BuiltInRegistries.ENTITY_TYPE.getValue(FossilsRegistry.id(species)).create(level, EntitySpawnReason.COMMAND);
        entity.setPos(at.x, at.y, at.z);
        level.addFreshEntity(entity);
        return entity;
    }

    private static Structure structure(String type) {
        // Parses the structure type's codec from a JSON object that gives only the step.
        return (Structure) BuiltInRegistries.STRUCTURE_TYPE.getValue(FossilsRegistry.id(type)).codec().codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString("{\"step\":\"surface_structures\"}")).getOrThrow();
    }

    private static Structure.GenerationContext context(ChunkGenerator generator, RandomState random, ChunkPos chunk) {
        // Uses a fresh template manager, a random seeded with 0 and seed 0, with the overworld as
        // the height accessor.
        return new Structure.GenerationContext(level.registryAccess(), generator, random, new StructureTemplateManager(), RandomSource.create(0), 0, chunk, level);
    }

    private static BlockPos place(Block block, int x) {
        // Places on stone at y 63 and z 60, by using the item on its top face; returns the block
        // above, where the item lands.
        BlockPos floor = new BlockPos(x, 63, 60);
        level.setBlockAndUpdate(floor, Blocks.STONE.defaultBlockState());
        use(floor, new ItemStack(block));
        return floor.above();
    }

    private static void use(BlockPos pos, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        // The result is ignored; callers check the world instead.
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * Runs a mixin's handler on a real object of its target, as its injection would: the handler's code is copied into a
     * class nested with the host class, where the mixin's own fields are the host's and `this` is the first argument.
     */
    private static Object handler(Class<?> mixin, Class<?> host, String name, Object self, Object... arguments) throws Exception {
        ClassNode source = new ClassNode();
        try (InputStream input = mixin.getResourceAsStream(mixin.getSimpleName() + ".class")) {
            // Reads the mixin's compiled class from the classpath, beside the mixin class file.
            new ClassReader(input).accept(source, 0);
        }
        // from is the mixin's internal name, to the target's and copy the name of the new class
        // nested in the target.
        String from = source.name, to = Type.getInternalName(host), copy = to + "$FossilsHandler";
        ClassNode handlers = new ClassNode();
        handlers.visit(Opcodes.V21, Opcodes.ACC_PUBLIC | Opcodes.ACC_SUPER, copy, null, "java/lang/Object", null);
        for (MethodNode method : source.methods) {
            // Constructors, static initializers and abstract methods are skipped.
            if (method.name.startsWith("<") || (method.access & Opcodes.ACC_ABSTRACT) != 0) continue;
            // An instance handler gains the target type as its first parameter, which takes the
            // place of this. The copy makes every method public and static.
            if ((method.access & Opcodes.ACC_STATIC) == 0) method.desc = "(L" + to + ";" + method.desc.substring(1);
            method.access = Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC;
            for (var instruction : method.instructions) {
                // Field accesses on the mixin are pointed at the target, so they read the target's
                // own fields. Calls on the mixin are pointed at the copy.
                if (instruction instanceof FieldInsnNode field && field.owner.equals(from)) field.owner = to;
                if (instruction instanceof MethodInsnNode call && call.owner.equals(from)) call.owner = copy;
                // Method handles in lambda bootstrap arguments that point into the mixin are
                // re-pointed at the copy, which holds those lambda bodies.
                if (instruction instanceof InvokeDynamicInsnNode lambda) for (int i = 0; i < lambda.bsmArgs.length; i++) {
                    if (lambda.bsmArgs[i] instanceof Handle target && target.getOwner().equals(from)) lambda.bsmArgs[i] = new Handle(target.getTag(), copy, target.getName(), target.getDesc(), false);
                }
                // Stack-map frames that name the mixin type for a local are rewritten to the
                // target type, so the frames match the new owner.
                if (instruction instanceof FrameNode frame && frame.local != null) frame.local.replaceAll(local -> from.equals(local) ? to : local);
            }
            // The debug local table still names the mixin types, so it is dropped.
            method.localVariables = null;
            handlers.methods.add(method);
        }
        // COMPUTE_MAXS recomputes stack and local sizes, which change when a parameter is added.
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        handlers.accept(writer);
        // Defined as a hidden NESTMATE of the target, which lets the copied code use the target's
        // private fields and methods.
        Class<?> defined = MethodHandles.privateLookupIn(host, MethodHandles.lookup()).defineHiddenClass(writer.toByteArray(), true, MethodHandles.Lookup.ClassOption.NESTMATE).lookupClass();
        for (Method method : defined.getDeclaredMethods()) {
            // Runs the first declared method with this name; if several overloads share it, which
            // one comes first is not fixed.
            if (!method.getName().equals(name)) continue;
            Object[] all = arguments;
            // When self is given it becomes the first argument; with null, the arguments pass
            // through as they are, for static handlers.
            if (self != null) {
                all = new Object[arguments.length + 1];
                all[0] = self;
                System.arraycopy(arguments, 0, all, 1, arguments.length);
            }
            return method.invoke(null, all);
        }
        // Reached only if no copied method has that name.
        throw new NoSuchMethodException(name);
    }
}
