/*
 * Registers progression content: two items kept in static fields, a fur item that is not kept, and
 * the ancient chest block with its block entity type. initialize must run before any field is
 * read, since all of them are null until then, and the chest must exist before its block entity
 * type is built.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;

public final class FossilsProgression {

    public static Item ANCIENT_KEY, ANCIENT_CLOCK;
    public static NativeAncientChestBlock ANCIENT_CHEST;
    public static BlockEntityType<NativeAncientChestBlockEntity> CHEST_ENTITY;

    public static void initialize(){
        ANCIENT_KEY = FossilsRegistry.registerItem("ancient_key", new Item.Properties());
        ANCIENT_CLOCK = FossilsRegistry.registerItem("ancient_clock", new Item.Properties());
        FossilsRegistry.registerItem("fur_therizinosaurus", new Item.Properties());
        BlockBehaviour.Properties chestProperties = BlockBehaviour.Properties.of()
                .setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id("ancient_chest")))
                .mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).noOcclusion()
                .strength(-1.0F, 3_600_000.0F);
        ANCIENT_CHEST = new NativeAncientChestBlock(chestProperties);
        FossilsRegistry.registerBlock("ancient_chest", ANCIENT_CHEST);
        // Reuses the id "ancient_chest" in the block entity registry. The type accepts only
        // ANCIENT_CHEST, so it needs the block created above.
        CHEST_ENTITY = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, FossilsRegistry.id("ancient_chest"),
                FabricBlockEntityTypeBuilder.create(NativeAncientChestBlockEntity::new, ANCIENT_CHEST).build());
    }

    private FossilsProgression(){}
}
