// Stand-in for Minecraft's Player (host program, not rebuilt): a living entity with a profile, an inventory, a game
// mode and its abilities, hunger, experience, statistics and the menu it has open.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stat;
import net.minecraft.stats.StatsCounter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity implements ContainerUser {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final StatsCounter stats = new StatsCounter();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private GameType gameMode = GameType.SURVIVAL;
    private boolean shiftKeyDown;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;
    private int containerCounter;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
        gameMode.updatePlayerAbilities(abilities);
        inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
        containerMenu = inventoryMenu;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.LUCK);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public FoodData getFoodData() { return foodData; }
    @Override public Component getName() { return Component.literal(gameProfile.name()); }
    public String getScoreboardName() { return gameProfile.name(); }

    public GameType gameMode() { return gameMode; }

    /** Sets the game mode and the abilities it gives. */
    public boolean setGameMode(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        mode.updatePlayerAbilities(abilities);
        return true;
    }

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean mayBuild() { return abilities.mayBuild; }
    public boolean preventsBlockDrops() { return abilities.instabuild; }
    @Override public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    public boolean isSecondaryUseActive() { return shiftKeyDown; }
    /**
     * Fixed at 4.5 and 3.0, unlike Minecraft, which reads the player's interaction range
     * attributes.
     */
    public double blockInteractionRange() { return 4.5; }
    public double entityInteractionRange() { return 3.0; }
    @Override public double getContainerInteractionRange() { return blockInteractionRange(); }
    @Override public boolean hasContainerOpen(ContainerOpenersCounter counter, BlockPos pos) { return counter.isOwnContainer(this); }

    /** On the server the host ticks every carried item once per player tick. */
    @Override
    public void tick() {
        super.tick();
        if (level() instanceof ServerLevel server) for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, server, this, slot == inventory.getSelectedSlot() ? EquipmentSlot.MAINHAND : null);
        }
    }

    /** A player may use an item on a block it may build at; in adventure mode not at all. */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        // Ignores the face and the stack, so an item that may be placed in adventure mode still
        // gives false, unlike Minecraft.
        return abilities.mayBuild && level().getWorldBorder().isWithinBounds(pos);
    }

    public boolean hasCorrectToolForDrops(BlockState state) {
        return !state.requiresCorrectToolForDrops() || getMainHandItem().isCorrectToolForDrops(state);
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setSelectedItem(stack);
        else inventory.setItem(Inventory.SLOT_OFFHAND, stack);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelectedItem();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            case FEET, LEGS, CHEST, HEAD -> inventory.getItem(Inventory.INVENTORY_SIZE + slot.ordinal() - EquipmentSlot.FEET.ordinal());
            default -> super.getItemBySlot(slot);
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setSelectedItem(stack);
            case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
            case FEET, LEGS, CHEST, HEAD -> inventory.setItem(Inventory.INVENTORY_SIZE + slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
            default -> super.setItemSlot(slot, stack);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        if (stack.isEmpty()) return null;
        // Ignores randomly and gives the item no throw speed, pickup delay or thrower, unlike
        // Minecraft.
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public ItemEntity drop(ItemStack stack, boolean randomly, net.minecraft.util.Prediction prediction) { return drop(stack, randomly); }

    public void displayClientMessage(Component message, boolean overlay) {}
    public void sendSystemMessage(Component message) {}
    public void sendOverlayMessage(Component message) {}

    /** Fabric's use listeners answer first, then the entity, then the held item. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand, Vec3 location) {
        // Spectators take the same path here, unlike Minecraft, where they only open the menus of
        // entities that provide one and otherwise get PASS.
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
        if (result != InteractionResult.PASS) return result;
        result = entity.interact(this, hand, location);
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        if (!stack.isEmpty() && entity instanceof LivingEntity living) return stack.interactLivingEntity(this, living, hand);
        return InteractionResult.PASS;
    }

    /** Opens the provider's menu. */
    public OptionalInt openMenu(MenuProvider provider) {
        // Opens the menu on either side and sends no packet, unlike Minecraft, where the base
        // player returns empty and the server player opens it and tells the client.
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** A hit on the entity with the player's attack damage, unless Fabric's attack listeners answer other than PASS; the held item then hears of it. */
    public void attack(Entity target) {
        if (AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS) return;
        if (!target.isAttackable() || !(level() instanceof ServerLevel server)) return;
        // Deals plain attribute damage with no crit, sweep, knockback, attack cooldown or
        // enchantment bonus, unlike Minecraft.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        if (!target.hurtServer(server, damageSources().playerAttack(this), damage)) return;
        setLastHurtMob(target);
        if (target instanceof LivingEntity living) getMainHandItem().getItem().hurtEnemy(getMainHandItem(), living, this);
    }

    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Stat<?> stat, int amount) { stats.increment(stat, amount); }
    public StatsCounter getStats() { return stats; }

    public void giveExperiencePoints(int points) {
        // Negative points push the progress below zero without lowering the level, and the total
        // is not clamped, unlike Minecraft.
        totalExperience += points;
        experienceProgress += points / (float) getXpNeededForNextLevel();
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Writes only experience, not the inventory, abilities or food, unlike Minecraft.
        super.addAdditionalSaveData(output);
        output.putInt("XpLevel", experienceLevel);
        output.putInt("XpTotal", totalExperience);
        output.putFloat("XpP", experienceProgress);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        experienceLevel = input.getIntOr("XpLevel", 0);
        totalExperience = input.getIntOr("XpTotal", 0);
        experienceProgress = input.getFloatOr("XpP", 0.0F);
    }
}
