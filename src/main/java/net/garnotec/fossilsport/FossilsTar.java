/*
 * Registers tar as a source and a flowing fluid, together with its block, bucket, bubble particle,
 * a tar slime monster and that slime's spawn egg. It also hooks tar into dispensers, fire spread
 * and the Tools and Utilities tab. initialize must run once, and its order matters. The config is
 * loaded first. The fluids come before the block and bucket that reference SOURCE. BUCKET exists
 * before its dispenser behaviour, and SLIME before its attributes and egg. Every mutable public
 * field stays null until initialize runs.
 */
package net.garnotec.fossilsport;

import static net.garnotec.fossilsport.FossilsRegistry.id;
import static net.garnotec.fossilsport.FossilsRegistry.registerItem;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariant;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributeHandler;
import net.fabricmc.fabric.api.transfer.v1.fluid.FluidVariantAttributes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;

public final class FossilsTar {
    /**
     * This is only the tag key; the fluids that belong to the tag are supplied by data.
     */
    public static final TagKey<Fluid> FLUID_TAG = TagKey.create(Registries.FLUID, id("tar"));
    public static FlowingFluid SOURCE; public static FlowingFluid FLOWING; public static NativeTarBlock BLOCK; public static Item BUCKET;
    public static EntityType<NativeTarSlime> SLIME; public static SimpleParticleType BUBBLE;

    public static void initialize() {
        FossilsTarConfig.initialize();
        SOURCE=Registry.register(BuiltInRegistries.FLUID,id("tar"),new NativeTarFluid.Source());
        FLOWING=Registry.register(BuiltInRegistries.FLUID,id("tar_flowing"),new NativeTarFluid.Flowing());
        // One handler serves both fluid forms. It reports the fixed translated name
        // "fluid.fossil.tar", a temperature of 400 and a viscosity of 8000, whatever the variant
        // or level.
        FluidVariantAttributeHandler attributes=new FluidVariantAttributeHandler(){public Component getName(FluidVariant v){return Component.translatable("fluid.fossil.tar");}public int getTemperature(FluidVariant v){return 400;}public int getViscosity(FluidVariant v,Level l){return 8000;}};
        // Registering both forms makes transfer code report the same attributes whether it sees
        // source or flowing tar.
        FluidVariantAttributes.register(SOURCE,attributes);FluidVariantAttributes.register(FLOWING,attributes);
        ResourceKey<Block> blockKey=ResourceKey.create(Registries.BLOCK,id("tar"));
        // The block copies water's properties but always suffocates and always blocks view, so
        // anything submerged in tar is smothered and blinded. setId must carry the same key the
        // block is registered under.
        BLOCK=Registry.register(BuiltInRegistries.BLOCK,blockKey.identifier(),new NativeTarBlock(SOURCE,BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).isSuffocating((s,l,p)->true).isViewBlocking((s,l,p,c)->true).setId(blockKey)));
        // craftRemainder leaves an empty bucket in the grid when a tar bucket is used in crafting.
        BUCKET=registerItem("tar_bucket",new Item.Properties().stacksTo(1).craftRemainder(Items.BUCKET),p->new BucketItem(SOURCE,p));
        // A single tar bucket is poured in front of the dispenser; anything else is dispensed as an item.
        DispenserBlock.registerBehavior(BUCKET,new DefaultDispenseItemBehavior(){private final DefaultDispenseItemBehavior fallback=new DefaultDispenseItemBehavior();protected ItemStack execute(BlockSource source,ItemStack stack){BlockPos p=source.pos().relative(source.state().getValue(DispenserBlock.FACING));BucketItem b=(BucketItem)BUCKET;if(stack.getCount()==1&&b.emptyContents(null,source.level(),p,null)){b.checkExtraContent(null,source.level(),stack,p);return new ItemStack(Items.BUCKET);}return fallback.dispense(source,stack);}});
        BUBBLE=Registry.register(BuiltInRegistries.PARTICLE_TYPE,id("tar_bubble"),FabricParticleTypes.simple());
        ResourceKey<EntityType<?>> slimeKey=ResourceKey.create(Registries.ENTITY_TYPE,id("tar_slime"));
        // MONSTER category with a 2.04-wide cubic hitbox.
        SLIME=Registry.register(BuiltInRegistries.ENTITY_TYPE,slimeKey.identifier(),EntityType.Builder.of(NativeTarSlime::new,MobCategory.MONSTER).sized(2.04f,2.04f).clientTrackingRange(10).build(slimeKey));
        // A living entity type needs a default attribute set before it can be spawned.
        FabricDefaultAttributeRegistry.register(SLIME,NativeTarSlime.createAttributes());
        Item egg=registerItem("spawn_egg_tar_slime",new Item.Properties().spawnEgg(SLIME),SpawnEggItem::new);
        // Burn and spread chances are both 30, so fire can catch on tar and spread from it.
        FlammableBlockRegistry.getDefaultInstance().add(BLOCK,30,30);
        // The callback runs whenever the tab's contents are built. It adds the bucket and the egg
        // captured from the local above.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(e->{e.accept(BUCKET);e.accept(egg);});
    }
    private FossilsTar(){}
}
