// Stand-in for Minecraft's Foods (host program, not rebuilt): the vanilla foods this project names, with plain values.
package net.minecraft.world.food;

public final class Foods {
    public static final FoodProperties APPLE = food(4, 0.3F);
    public static final FoodProperties BAKED_POTATO = food(5, 0.6F);
    public static final FoodProperties BEEF = food(3, 0.3F);
    public static final FoodProperties COOKED_BEEF = food(8, 0.8F);
    public static final FoodProperties COOKIE = food(2, 0.1F);
    public static final FoodProperties POISONOUS_POTATO = food(2, 0.3F);
    public static final FoodProperties SWEET_BERRIES = food(2, 0.1F);
    public static final FoodProperties BEETROOT = food(1, 0.6F);
    public static final FoodProperties CARROT = food(3, 0.6F);
    public static final FoodProperties RAW_MEAT = food(2, 0.3F);

    private Foods() {}

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build();
    }
}
