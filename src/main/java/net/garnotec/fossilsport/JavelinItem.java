/*
 * Makes a throwable javelin that is held like a bow and launched on release. Releasing on the
 * server spawns a NativeJavelin whose speed, crit, damage, knockback and fire come from how long
 * it was drawn and from the bow enchantments on the stack. The static wear pair reads and writes
 * wear under the custom-data key "fossil_javelin_damage" rather than the vanilla damage component.
 * A per-item set of player UUIDs lets only one release per player run at a time.
 */
package net.garnotec.fossilsport;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

public final class JavelinItem extends Item {
    /**
     * Ceiling for stored wear; a thrown javelin gets this minus the stack's damage value minus one
     * (no minus one in creative).
     */
    public static final int DURABILITY = 30;
    private final Kind kind;
    // Players currently in the middle of a throw; prevents re-entrant releases.
    private final Set<UUID> throwing = new HashSet<>();

    public enum Kind {
        /**
         * Each kind pairs a legacy tier, a base projectile damage and the tool material whose
         * repair items mend it; ANCIENT shares oldTier 0 with WOODEN, so fromLegacy reaches it
         * only through the ancient flag.
         */
        WOODEN(0, 2D, ToolMaterial.WOOD), STONE(1, 2.5D, ToolMaterial.STONE), IRON(2, 3D, ToolMaterial.IRON),
        DIAMOND(3, 4D, ToolMaterial.DIAMOND), GOLD(4, 3.5D, ToolMaterial.GOLD), ANCIENT(0, 5D, ToolMaterial.WOOD);

        public final int oldTier;
        public final double damage;
        public final ToolMaterial material;

        Kind(int oldTier, double damage, ToolMaterial material) {
            this.oldTier = oldTier;
            this.damage = damage;
            this.material = material;
        }

        public String id() {
            // For example DIAMOND gives "diamond_javelin".
            return name().toLowerCase(Locale.ROOT) + "_javelin";
        }

        /**
         * The ancient flag wins over any tier; otherwise the first non-ancient kind with that tier
         * is returned, so tier 0 gives WOODEN and an unmatched tier such as 7 gives null.
         */
        public static Kind fromLegacy(int tier, boolean ancient) {
            if (ancient) return ANCIENT;
            for (Kind kind : values()) if (kind != ANCIENT && kind.oldTier == tier) return kind;
            return null;
        }
    }

    public JavelinItem(Properties properties, Kind kind) {
        // Caps stacks at 16 and lets the kind's material repair items mend the javelin.
        super(properties.stacksTo(16).repairable(kind.material.repairItems()));
        this.kind = kind;
    }

    public static int wear(ItemStack stack) {
        // Falls back to the vanilla damage value only when the custom key is absent, then clamps,
        // so a stored 45 reads as 30 and an untagged stack with damage 5 reads as 5.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        return Math.clamp(tag.getIntOr("fossil_javelin_damage", stack.getOrDefault(DataComponents.DAMAGE, 0)), 0, DURABILITY);
    }

    public static void wear(ItemStack stack, int damage) {
        int value = Math.clamp(damage, 0, DURABILITY);
        // Zero removes the key instead of storing 0, so an unworn stack carries no custom entry.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            if (value == 0) tag.remove("fossil_javelin_damage");
            else tag.putInt("fossil_javelin_damage", value);
        });
        // Dropping the vanilla damage component leaves the custom key as wear's only source
        // afterwards.
        stack.remove(DataComponents.DAMAGE);
    }

    @Override public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.BOW; }
    /**
     * Acts as the full hold length; releaseUsing subtracts the ticks remaining from it to get the
     * ticks drawn.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72_000; }

    @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Only starts the hold; the throw itself happens in releaseUsing.
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    /**
     * getOrThrow throws if the enchantment is missing from the registry.
     */
    private static int enchantmentLevel(ServerLevel level, ItemStack stack, ResourceKey<Enchantment> id) {
        return EnchantmentHelper.getItemEnchantmentLevel(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(id), stack);
    }

    @Override public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        if (!(entity instanceof Player player) || !(level instanceof ServerLevel server) || !player.isAlive() || stack.isEmpty() || stack.getItem() != this) return false;
        // Maps ticks drawn onto the bow's power curve, capped at 1; below 0.1 nothing is thrown.
        float power = BowItem.getPowerForTime(getUseDuration(stack, entity) - remaining);
        // add returns false when the player's UUID is already present, so a nested release for the
        // same player is refused; the finally block clears the entry on every path.
        if (power < 0.1F || !throwing.add(player.getUUID())) return false;
        try {
            InteractionHand hand = player.getUsedItemHand();
            if (player.getItemInHand(hand) != stack) return false;
            // Snapshot used after spawning to detect any change to the stack in the meantime.
            ItemStack before = stack.copy();
            // Creative or Infinity means the stack is not shrunk and the javelin can be picked up
            // only in creative.
            boolean infinite = player.getAbilities().instabuild || enchantmentLevel(server, stack, Enchantments.INFINITY) > 0;
            // For example, damage value 4 in survival gives 30 - 4 - 1 = 25; in creative it gives
            // 26; the result never drops below 0.
            NativeJavelin entityJavelin = new NativeJavelin(server, player, kind, Math.max(0, DURABILITY - stack.getDamageValue() - (player.getAbilities().instabuild ? 0 : 1)));
            // Speed scales with power, so a full draw launches at 3 with inaccuracy 1.
            entityJavelin.shootFromRotation(player, player.getXRot(), player.getYRot(), 0F, power * 3F, 1F);
            entityJavelin.setCritArrow(power == 1F);
            int powerLevel = enchantmentLevel(server, stack, Enchantments.POWER);
            // Power adds level * 0.5 + 0.5: an IRON javelin with Power 2 deals 3 + 1 + 0.5 = 4.5;
            // without Power it stays at 3.
            entityJavelin.setBaseDamage(kind.damage + (powerLevel > 0 ? powerLevel * .5D + .5D : 0D));
            entityJavelin.setPunch(enchantmentLevel(server, stack, Enchantments.PUNCH));
            if (enchantmentLevel(server, stack, Enchantments.FLAME) > 0) entityJavelin.igniteForSeconds(100F);
            entityJavelin.pickup = infinite ? AbstractArrow.Pickup.CREATIVE_ONLY : AbstractArrow.Pickup.ALLOWED;
            if (!server.addFreshEntity(entityJavelin)) return false;
            // Re-checks everything after spawning; if the javelin vanished, the player moved level
            // or died, or the held stack changed, the javelin is discarded and the stack left
            // untouched, so the item is never both thrown and kept.
            if (entityJavelin.isRemoved() || player.level() != server || !player.isAlive() || player.getItemInHand(hand) != stack || !ItemStack.matches(before, stack)) {
                entityJavelin.discard();
                return false;
            }
            if (!infinite) stack.shrink(1);
            // The pitch falls between about 1.125 and 1.333 at full power.
            server.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1F, 1F / (server.getRandom().nextFloat() * .4F + 1.2F) + power * .5F);
            player.awardStat(Stats.ITEM_USED.get(this));
            return true;
        }
        finally { throwing.remove(player.getUUID()); }
    }
}
