// Stand-in for Minecraft's Consumable component (host program, not rebuilt): how long an item takes to eat or drink,
// and its animation; consuming it applies the food and uses one up.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation) {
    public int consumeTicks() { return (int) (consumeSeconds * 20.0F); }

    public static Builder builder() { return new Builder(); }

    /**
     * Minecraft also plays the consume sound and runs the component's consume effects; this stub
     * only feeds a player and uses one item up.
     */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player) player.getFoodData().eat(food.nutrition(), food.saturation());
        stack.consume(1, entity);
        return stack;
    }

    public static final class Builder {
        private float consumeSeconds = 1.6F;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;

        public Builder consumeSeconds(float seconds) { consumeSeconds = seconds; return this; }
        public Builder animation(ItemUseAnimation animation) { this.animation = animation; return this; }
        public Consumable build() { return new Consumable(consumeSeconds, animation); }
    }
}
