/*
 * Registers the failuresaurus entity type with its default attributes, a slime trail rail block
 * and two plain items, then lists the two items and the block in the ingredients creative tab. The
 * public fields stay null until initialize runs, so it must be called before any code reads them.
 */
package net.garnotec.fossilsport;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class FossilsMachineContent {
    public static EntityType<NativeFailuresaurus> FAILURESAURUS;
    public static Block SLIME_TRAIL;
    public static Item FLESH;
    public static Item TAR_DROP;
    private FossilsMachineContent() {}

    public static void initialize() {
        ResourceKey<EntityType<?>> entityKey = ResourceKey.create(Registries.ENTITY_TYPE, FossilsRegistry.id("failuresaurus"));
        // The entity type is built with the same key it is registered under, and its hitbox is 0.9
        // wide and 1.0 tall.
        FAILURESAURUS = Registry.register(BuiltInRegistries.ENTITY_TYPE, entityKey.identifier(),
                EntityType.Builder.of(NativeFailuresaurus::new, MobCategory.MONSTER).sized(0.9F, 1.0F).build(entityKey));
        // Attributes are registered after FAILURESAURUS is assigned, because the registry call
        // needs the type.
        FabricDefaultAttributeRegistry.register(FAILURESAURUS, NativeFailuresaurus.createAttributes());

        // Copies the slime block's properties but drops collision, so entities pass through the
        // trail.
        SLIME_TRAIL = FossilsRegistry.registerBlock("slime_trail", new RailBlock(
                BlockBehaviour.Properties.ofFullCopy(Blocks.SLIME_BLOCK).noCollision()
                        .setId(ResourceKey.create(Registries.BLOCK, FossilsRegistry.id("slime_trail")))));
        FLESH = FossilsRegistry.registerItem("failuresaurus_flesh", new Item.Properties());
        TAR_DROP = FossilsRegistry.registerItem("tar_drop", new Item.Properties());
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(entries -> {
            entries.accept(FLESH); entries.accept(TAR_DROP); entries.accept(SLIME_TRAIL);
        });
    }
}
