/*
 * Registers the lair's entity types and their default attributes, its blocks, its block entity
 * types and two spawn eggs, all in one pass from initialize. Each result is stored in a public
 * static field for other code to read. AnuConfig, AnuTravel and FossilsAnuProtection are
 * initialized before anything is registered. Block entity types are built from block fields
 * assigned earlier in the same method, so the blocks must be registered first. The helpers wrap
 * the registry calls: statue and copy build block properties under this mod's id, block chooses
 * registration with or without an item, and entity builds its type from a resource key.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Anu's lair: the boss and its entities, statues, barrier, portals and fake obsidian.
 */
public final class FossilsAnu {
    /**
     * All of these fields stay null until initialize has run, so reading them earlier yields null.
     */
    public static EntityType<AnuBoss> ANU_BOSS;
    public static EntityType<AnuDead> ANU_DEAD;
    public static EntityType<AnuTotem> ANU_TOTEM;
    public static EntityType<Anubite> ANUBITE;
    public static EntityType<SentryPiglin> SENTRY_PIGLIN;
    public static AnuStatueBlock ANU_STATUE;
    public static AnubiteStatueBlock ANUBITE_STATUE;
    public static SarcophagusBlock SARCOPHAGUS;
    public static AnuBarrierOriginBlock ANU_BARRIER_ORIGIN;
    public static AnuBarrierFaceBlock ANU_BARRIER_FACE;
    public static AnuPortalBlock ANU_PORTAL;
    public static AnuPortalBlock HOME_PORTAL;
    public static FakeObsidian FAKE_OBSIDIAN;
    public static BlockEntityType<AnuStatueBlockEntity> ANU_STATUE_ENTITY;
    public static BlockEntityType<AnubiteStatueBlockEntity> ANUBITE_STATUE_ENTITY;
    public static BlockEntityType<SarcophagusBlockEntity> SARCOPHAGUS_ENTITY;
    public static BlockEntityType<AnuBarrierBlockEntity> ANU_BARRIER_ENTITY;
    public static BlockEntityType<FakeObsidianBlockEntity> FAKE_OBSIDIAN_ENTITY;

    public static void initialize() {
        AnuConfig.initialize();
        AnuTravel.initialize();
        FossilsAnuProtection.initialize();

        // sized takes width then height in blocks, for example a 1.0 by 1.8 box for the boss; the
        // boss and its dead body are fire immune and tracked at range 64.
        ANU_BOSS = entity("anu_boss", EntityType.Builder.of(AnuBoss::new, MobCategory.MONSTER)
                .sized(1.0F, 1.8F).fireImmune().clientTrackingRange(64));
        ANU_DEAD = entity("anu_dead", EntityType.Builder.of(AnuDead::new, MobCategory.MISC)
                .sized(1.8F, 0.8F).fireImmune().clientTrackingRange(64));
        // The totem is tracked only at range 5 and synced every 20 ticks, so clients see its
        // position updated less often than most entities.
        ANU_TOTEM = entity("anu_totem", EntityType.Builder.of(AnuTotem::new, MobCategory.MISC)
                .sized(0.9F, 1.8F).clientTrackingRange(5).updateInterval(20));
        ANUBITE = entity("anubite", EntityType.Builder.of(Anubite::new, MobCategory.MONSTER)
                .sized(1.0F, 2.3F).fireImmune());
        SENTRY_PIGLIN = entity("sentry_piglin", EntityType.Builder.of(SentryPiglin::new, MobCategory.MONSTER)
                .sized(0.8F, 2.0F).fireImmune());
        // Each of the five types gets its default attributes here, because a living entity type
        // without registered attributes cannot be spawned.
        FabricDefaultAttributeRegistry.register(ANU_BOSS, AnuBoss.createAttributes());
        FabricDefaultAttributeRegistry.register(ANU_DEAD, AnuDead.createAttributes());
        FabricDefaultAttributeRegistry.register(ANU_TOTEM, AnuTotem.createAttributes());
        FabricDefaultAttributeRegistry.register(ANUBITE, Anubite.createAttributes());
        FabricDefaultAttributeRegistry.register(SENTRY_PIGLIN, SentryPiglin.createAttributes());

        // Statues get block items; the lit ones glow at light level 7.
        ANU_STATUE = block("anu_statue",
                new AnuStatueBlock(statue("anu_statue")), true);
        // The light function reads the LIT property, so that property must be part of the block's
        // state definition or getValue throws.
        ANUBITE_STATUE = block("anubite_statue",
                new AnubiteStatueBlock(statue("anubite_statue")
                .lightLevel(state -> state.getValue(AnubiteStatueBlock.LIT) ? 7 : 0)), true);
        SARCOPHAGUS = block("sarcophagus",
                new SarcophagusBlock(statue("sarcophagus")
                .lightLevel(state -> state.getValue(SarcophagusBlock.LIT) ? 7 : 0)), true);

        // Barrier, fake obsidian and portals copy vanilla settings and have no items.
        ANU_BARRIER_ORIGIN = block("anu_barrier_origin", new AnuBarrierOriginBlock(
                copy("anu_barrier_origin", Blocks.BARRIER).mapColor(MapColor.NONE)), false);
        ANU_BARRIER_FACE = block("anu_barrier_face", new AnuBarrierFaceBlock(
                copy("anu_barrier_face", Blocks.BARRIER).mapColor(MapColor.NONE)), false);

        // Fake obsidian copies all obsidian settings, so its hardness and blast resistance match
        // real obsidian.
        FAKE_OBSIDIAN = block("fake_obsidian", new FakeObsidian(
                copy("fake_obsidian", Blocks.OBSIDIAN)), false);

        // Both portals share one class and differ only in the AnuTravel destination passed in:
        // LAIR here and HOME below.
        ANU_PORTAL = block("anu_portal", new AnuPortalBlock(
                copy("anu_portal", Blocks.NETHER_PORTAL), AnuTravel.Destination.LAIR), false);
        HOME_PORTAL = block("home_portal", new AnuPortalBlock(
                copy("home_portal", Blocks.NETHER_PORTAL), AnuTravel.Destination.HOME), false);

        // Each block entity type accepts exactly one block; the barrier type is registered under
        // the origin's id and attached only to the origin block, not to the face block.
        ANU_STATUE_ENTITY = be("anu_statue", FabricBlockEntityTypeBuilder.create(AnuStatueBlockEntity::new, ANU_STATUE));
        ANUBITE_STATUE_ENTITY = be("anubite_statue", FabricBlockEntityTypeBuilder.create(AnubiteStatueBlockEntity::new, ANUBITE_STATUE));
        SARCOPHAGUS_ENTITY = be("sarcophagus", FabricBlockEntityTypeBuilder.create(SarcophagusBlockEntity::new, SARCOPHAGUS));
        ANU_BARRIER_ENTITY = be("anu_barrier_origin", FabricBlockEntityTypeBuilder.create(AnuBarrierBlockEntity::new, ANU_BARRIER_ORIGIN));
        FAKE_OBSIDIAN_ENTITY = be(
                "fake_obsidian", FabricBlockEntityTypeBuilder.create(FakeObsidianBlockEntity::new, FAKE_OBSIDIAN));

        // Only the boss and the sentry piglin get spawn eggs; the other three entity types have
        // none.
        egg("anu_boss", ANU_BOSS);
        egg("sentry_piglin", SENTRY_PIGLIN);
    }

    /**
     * Passes the id unchanged to FossilsCreatures.sound.
     */
    public static SoundEvent sound(String id) {
        return FossilsCreatures.sound(id);
    }

    /**
     * A blast resistance of 6.0E7 keeps explosions from removing the statues, and noOcclusion
     * stops them from hiding the faces of neighbouring blocks.
     */
    private static BlockBehaviour.Properties statue(String id) {
        // A hardness of -1 makes the statues unbreakable.
        return BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id(id)))
                .noOcclusion().strength(-1.0F, 6.0E7F);
    }

    /** A vanilla block's full settings under this mod's id.
     *
     * @param id the block id
     * @param source the copied vanilla block
     * @return the copied properties */
    private static BlockBehaviour.Properties copy(String id, Block source) {
        // setId must name the same id the block is registered under, so the copy takes every
        // setting from the vanilla block but carries this mod's key.
        return BlockBehaviour.Properties.ofFullCopy(source)
                .setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id(id)));
    }

    /**
     * Only the three statues pass hasItem and go through FossilsRegistry.registerBlock; the rest
     * go straight into the block registry with no item. The same instance is returned so the
     * caller can store it.
     */
    private static <T extends Block> T block(String id, T block, boolean hasItem) {
        if (hasItem) {
            FossilsRegistry.registerBlock(id, block);
        } else {
            Registry.register(BuiltInRegistries.BLOCK, FossilsRegistry.id(id), block);
        }
        return block;
    }

    private static <T extends BlockEntity> BlockEntityType<T> be(String id, FabricBlockEntityTypeBuilder<T> builder) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, FossilsRegistry.id(id), builder.build());
    }

    private static <T extends Entity> EntityType<T> entity(String id, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id(id));
        // The key is built first because builder.build needs it, and its identifier is reused for
        // registration so both name the same id.
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key.identifier(), builder.build(key));
    }

    /**
     * The item id is the entity id with "spawn_egg_" in front, for example "spawn_egg_anu_boss".
     */
    private static void egg(String id, EntityType<? extends Mob> type) {
        FossilsRegistry.registerItem("spawn_egg_" + id,
                new Item.Properties().spawnEgg(type), SpawnEggItem::new);
    }

    private FossilsAnu() {
    }
}
