/*
 * Wine bottle item that is drunk on use, or placed as a block only while sneaking. On the server,
 * drinking first stamps the stack with a brew record (the WINE_YEAR component) if it has none. It
 * then works out the effect's duration and amplifier from the stack's age in game days, applies
 * the effect and gives back an empty bottle. The same stamp is applied on server inventory ticks
 * and on crafting, and stacks that hold only a legacy brew day in custom data are converted using
 * default settings. The tooltip works out the same figures on the client from the client level's
 * game time.
 */
package net.garnotec.vineryport;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.triggers.CriteriaTriggers;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class WineBlockItem extends BlockItem {
    public enum BottleSize { SMALL, BIG }

    /**
     * Custom-data key that legacy stacks use for their brew day; stampIfAbsent and brewedDay read
     * it as an int, with -1 when it is absent.
     */
    private static final String BREWED_DAY = "vinery_brewed_day";

    private final String wineName;
    private final VineryWineEffects.Effect effect;
    private final BottleSize bottleSize;
    private final int placedCapacity;

    public WineBlockItem(String wineName, Block block, Properties properties, BottleSize bottleSize, int placedCapacity) {
        super(block, properties);
        this.wineName = wineName;
        // The effect is looked up once from the wine name, so every stack of this item shares it.
        this.effect = VineryWineEffects.forWine(wineName);
        this.bottleSize = bottleSize;
        this.placedCapacity = placedCapacity;
    }

    // The bottle is only placed as a block while sneaking; otherwise it is drunk.
    @Override
    protected BlockState getPlacementState(BlockPlaceContext context) {
        Player player = context.getPlayer();
        // Returning null makes the placement fail, so a click without sneaking can go on to use(),
        // which starts drinking.
        if (player == null || !player.isShiftKeyDown()) return null;
        return super.getPlacementState(context);
    }

    @Override
    protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
        boolean placed = super.placeBlock(context, state);
        // Runs only on the server, and only when the placed block has a WineStorageBlockEntity. A
        // one-item copy of the held stack, including its brew stamp, goes into slot 0 so the
        // placed bottle keeps its data.
        if (placed && !context.getLevel().isClientSide() && context.getLevel().getBlockEntity(context.getClickedPos()) instanceof WineStorageBlockEntity storage) {
            storage.set(0, context.getItemInHand().copyWithCount(1));
        }
        return placed;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Starts the drink animation at once; finishUsingItem runs when the use duration ends.
        return ItemUtils.startUsingInstantly(level, player, hand);
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.DRINK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 32 ticks is 1.6 seconds at 20 ticks per second.
        return 32;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            CriteriaTriggers.CONSUME_ITEM.trigger(player, stack);
            player.awardStat(Stats.ITEM_USED.get(this));
        }

        if (!level.isClientSide() && level instanceof ServerLevel serverLevel) {
            // Stamping first means a stack that has never ticked in an inventory still gets a year
            // before its age is read.
            stampIfAbsent(stack, serverLevel);
            VineryWineYear year = stack.get(VineryWineComponents.WINE_YEAR);
            int currentDay = currentDay(serverLevel);
            int ageYears = year == null ? 0 : year.ageYears(currentDay);
            // The amplifier grows with age only for age-scaling effects; other effects always get
            // amplifier 0 and their fixed duration.
            int amplifier = effect.scalesWithAge() && year != null ? year.amplifier(currentDay) : 0;
            int duration = effect.scalesWithAge()
                    ? (year == null ? effect.fixedDuration() : year.duration(currentDay))
                    : effect.fixedDuration();
            applyEffect(serverLevel, entity, duration, amplifier);
            VineryPort.LOGGER.info("VINERY_WINE_CONSUMED wine={} age_years={} duration={} amplifier={}",
                    wineName, ageYears, duration, amplifier);
        }

        // Players with infinite materials keep the stack unchanged and get no empty bottle.
        if (entity instanceof Player player && player.hasInfiniteMaterials()) return stack;

        stack.shrink(1);
        ItemStack bottle = new ItemStack(VineryRegistry.WINE_BOTTLE);
        // When the last bottle is drunk, the returned empty bottle replaces the stack in hand.
        // Otherwise the bottle goes into the inventory, or is dropped if the inventory is full.
        if (stack.isEmpty()) return bottle;
        if (entity instanceof Player player && !player.getInventory().add(bottle)) {
            player.drop(bottle, false, Prediction.SERVER_ONLY);
        }
        return stack;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, tooltip, flag);

        // -1 when no client level is loaded; ageDays is then 0 and the unaged line replaces the
        // age section.
        int currentDay = clientCurrentDay();
        VineryWineYear year = stack.get(VineryWineComponents.WINE_YEAR);
        int brewed = brewedDay(stack);
        int ageDays = year != null && currentDay >= 0 ? year.ageDays(currentDay) : 0;
        int amplifier = effect.scalesWithAge() && year != null ? year.amplifier(currentDay) : 0;
        int duration = effect.scalesWithAge() && year != null
                ? year.duration(currentDay)
                : effect.fixedDuration();

        tooltip.accept(Component.literal(effectLabel() + romanSuffix(amplifier)
                        + " (" + formatDuration(duration) + ")")
                .withStyle(ChatFormatting.BLUE));
        tooltip.accept(Component.empty());

        if (brewed >= 0 && currentDay >= 0) {
            tooltip.accept(Component.translatable("tooltip.vinery.age",
                    year == null ? 0 : year.ageYears(currentDay))
                    .withStyle(ChatFormatting.WHITE));
            tooltip.accept(Component.translatable("tooltip.vinery.brewed_day", brewed).withStyle(ChatFormatting.GRAY));
            // Days to the next level come from a cycle of daysPerYear times yearsPerEffectLevel,
            // each at least 1, or 144 when there is no year. For example, with a cycle of 144 and
            // an age of 150 days, 150 % 144 = 6, so 138 days remain.
            int upgradeCycle = year == null
                    ? 12 * 12
                    : Math.max(1, year.daysPerYear()) * Math.max(1, year.yearsPerEffectLevel());
            int nextUpgrade = upgradeCycle - (ageDays % upgradeCycle);
            tooltip.accept(Component.translatable("tooltip.vinery.next_upgrade", nextUpgrade)
                    .withStyle(ChatFormatting.GREEN));
        } else {
            tooltip.accept(Component.translatable("tooltip.vinery.unaged").withStyle(ChatFormatting.GRAY));
        }

        tooltip.accept(Component.translatable("tooltip.vinery.bottle_size." + bottleSize.name().toLowerCase())
                .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        super.inventoryTick(stack, level, entity, slot);
        // Stamps any stack that reaches a server-side inventory on its first tick; the has() check
        // makes every later tick return early.
        stampIfAbsent(stack, level);
    }

    @Override
    public void onCraftedBy(ItemStack stack, Player player) {
        super.onCraftedBy(stack, player);
        if (player.level() instanceof ServerLevel serverLevel) stampIfAbsent(stack, serverLevel);
    }

    public static void stampIfAbsent(ItemStack stack, ServerLevel level) {
        stampIfAbsent(stack, currentDay(level), VineryWineConfig.current());
    }

    static void stampIfAbsent(ItemStack stack, int day, VineryWineConfig.Settings settings) {
        // An existing stamp is never replaced, so the brew day and settings set at the first stamp
        // stay with the stack.
        if (stack.has(VineryWineComponents.WINE_YEAR)) return;

        // Older stacks kept the brew day in custom data; those are stamped with the default settings.
        CustomData legacy = stack.get(DataComponents.CUSTOM_DATA);
        int legacyDay = legacy == null ? -1 : legacy.copyTag().getIntOr(BREWED_DAY, -1);
        // A legacy day takes priority over the current day, so old wine keeps its original age.
        stack.set(VineryWineComponents.WINE_YEAR, legacyDay >= 0
                ? VineryWineConfig.DEFAULTS.stamp(legacyDay)
                : settings.stamp(day));
    }

    /**
     * Returns -1 when the stack has neither a brew record nor a legacy day.
     */
    public static int brewedDay(ItemStack stack) {
        VineryWineYear year = stack.get(VineryWineComponents.WINE_YEAR);
        if (year != null) return year.brewedDay();

        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? -1 : data.copyTag().getIntOr(BREWED_DAY, -1);
    }

    public static int ageDays(ItemStack stack, ServerLevel level) {
        VineryWineYear year = stack.get(VineryWineComponents.WINE_YEAR);
        // An unstamped stack reports an age of 0 days.
        return year == null ? 0 : year.ageDays(currentDay(level));
    }

    private void applyEffect(ServerLevel level, LivingEntity entity, int duration, int amplifier) {
        // HEAL heals 4 health at once and ignores duration and amplifier. NONE adds the mob
        // effect, if the wine has one.
        switch (effect.action()) {
            case HEAL -> entity.heal(4);
            case NONE -> {
                if (effect.holder() != null) {
                    // Players that VineryCrossplay identifies as Bedrock get the holder returned
                    // by safeBedrockEffect instead of the wine's own holder.
                    Holder<MobEffect> holder = entity instanceof Player player
                            && VineryCrossplay.isBedrock(player)
                            ? VineryCrossplay.safeBedrockEffect(effect.holder())
                            : effect.holder();
                    entity.addEffect(new MobEffectInstance(holder, duration, amplifier));
                }
            }
        }
    }

    private static int currentDay(ServerLevel level) {
        // A day is 24000 ticks, so game time 50000 is day 2. The result is clamped so it never
        // goes below 0.
        return (int) Math.max(0L, level.getGameTime() / 24000L);
    }

    @Environment(EnvType.CLIENT)
    private static int clientCurrentDay() {
        Level level = Minecraft.getInstance().level;
        // Uses the same formula as currentDay but reads the client's level.
        return level == null ? -1 : (int) Math.max(0L, level.getGameTime() / 24000L);
    }

    private String effectLabel() {
        // Uses the mob effect's display name when there is one; otherwise it uses a translated
        // label for the action.
        if (effect.holder() != null) return effect.holder().value().getDisplayName().getString();
        return switch (effect.action()) {
            case HEAL -> Component.translatable("effect.minecraft.instant_health").getString();
            case NONE -> Component.translatable("effect.none").getString();
        };
    }

    private static String romanSuffix(int amplifier) {
        // Amplifier 0 or below shows no suffix. Otherwise the level (amplifier + 1) up to 5 becomes
        // a numeral, and larger levels print as digits.
        if (amplifier <= 0) return "";
        // Amplifier 1 shows " II"; amplifier 5 gives level 6 and shows " 6".
        return " " + switch (amplifier + 1) {
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> Integer.toString(amplifier + 1);
        };
    }

    private static String formatDuration(int ticks) {
        // 20 ticks make a second, and negative values count as 0. For example, 3700 ticks is 185
        // s, which shows as "3:05".
        int seconds = Math.max(0, ticks) / 20;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    public BottleSize bottleSize() { return bottleSize; }
    public int placedCapacity() { return placedCapacity; }
}
