// Stand-in for Minecraft's EntityTypes (host program, not rebuilt): the vanilla mob types this project names. Those
// the project does not subclass are plain animals of their type.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.vehicle.boat.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EntityTypes {
    private EntityTypes() {}

    public static final EntityType<Animal> AXOLOTL = plain("axolotl", MobCategory.AXOLOTLS, 0.75F, 0.42F);
    public static final EntityType<Animal> BEE = plain("bee", MobCategory.CREATURE, 0.7F, 0.6F);
    public static final EntityType<Animal> CAMEL = plain("camel", MobCategory.CREATURE, 1.7F, 2.375F);
    public static final EntityType<Cat> CAT = EntityType.register("cat", EntityType.Builder.<Cat>of(Cat::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    public static final EntityType<Chicken> CHICKEN = EntityType.register("chicken", EntityType.Builder.<Chicken>of(Chicken::new, MobCategory.CREATURE).sized(0.4F, 0.7F));
    public static final EntityType<Animal> COD = plain("cod", MobCategory.WATER_AMBIENT, 0.5F, 0.3F);
    public static final EntityType<Animal> COW = plain("cow", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<Fox> FOX = EntityType.register("fox", EntityType.Builder.<Fox>of(Fox::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
    /**
     * HORSE makes Llama entities here; in Minecraft the horse type makes horses.
     */
    public static final EntityType<Llama> HORSE = EntityType.register("horse", EntityType.Builder.<Llama>of(Llama::new, MobCategory.CREATURE).sized(1.3964844F, 1.6F));
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = EntityType.LIGHTNING_BOLT;
    public static final EntityType<Boat> OAK_BOAT = EntityType.register("oak_boat", EntityType.Builder.<Boat>of((type, level) -> new Boat(type, level, () -> Items.OAK_PLANKS), MobCategory.MISC).sized(1.375F, 0.5625F));
    public static final EntityType<Animal> MOOSHROOM = plain("mooshroom", MobCategory.CREATURE, 0.9F, 1.4F);
    public static final EntityType<Animal> PARROT = plain("parrot", MobCategory.CREATURE, 0.5F, 0.9F);
    public static final EntityType<Pig> PIG = EntityType.register("pig", EntityType.Builder.<Pig>of(Pig::new, MobCategory.CREATURE).sized(0.9F, 0.9F));
    public static final EntityType<Animal> POLAR_BEAR = plain("polar_bear", MobCategory.CREATURE, 1.4F, 1.4F);
    public static final EntityType<Animal> SILVERFISH = plain("silverfish", MobCategory.MONSTER, 0.4F, 0.3F);
    public static final EntityType<Animal> WOLF = plain("wolf", MobCategory.CREATURE, 0.6F, 0.85F);

    /**
     * Each type made here is an anonymous Animal that treats no item as food and returns no
     * offspring, even a fish or a silverfish, unlike Minecraft's types, which make their own mob
     * classes.
     */
    private static EntityType<Animal> plain(String name, MobCategory category, float width, float height) {
        return EntityType.register(name, EntityType.Builder.<Animal>of((type, level) -> new Animal(type, level) {
            @Override public boolean isFood(ItemStack stack) { return false; }
            @Override public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }
        }, category).sized(width, height));
    }
}
