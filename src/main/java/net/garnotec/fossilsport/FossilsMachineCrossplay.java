/*
 * Decides how each player's client is treated and builds machine menus to match. When one
 * capability provider entrypoint exists, its answer for the player's UUID decides both checks.
 * With none, Bedrock detection falls back to two reflective platform probes, and the portable-menu
 * check also asks whether a particular mod is loaded. Menus go to a portable-menu provider when
 * one is installed; otherwise they are built as a chest-style menu over a PaddedContainer whose
 * slots apply the machine's own rules. Providers and probes are resolved once, during class
 * initialization.
 */
package net.garnotec.fossilsport;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.world.Container;
import net.minecraft.world.entity.ContainerUser;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Cached client-capability adapters. Probe failures are permanent normal Java absence.
 */
public final class FossilsMachineCrossplay {
    private static final Function<UUID, String> CAPABILITIES = capabilityProvider();
    private static final Function<Map<String, Object>, AbstractContainerMenu> PORTABLE_MENUS = menuProvider();
    private static final PlatformProbe FLOODGATE = PlatformProbe.create(
            "org.geysermc.floodgate.api.FloodgateApi", "getInstance", "isFloodgatePlayer");
    private static final PlatformProbe GEYSER = PlatformProbe.create(
            "org.geysermc.geyser.api.GeyserApi", "api", "isBedrockPlayer");

    private FossilsMachineCrossplay() {}
    public static boolean isBedrock(Player player) {
        // An installed provider is authoritative: only the exact string BEDROCK counts, and the
        // probes are not consulted.
        if (CAPABILITIES != null) return "BEDROCK".equals(CAPABILITIES.apply(player.getUUID()));
        return FLOODGATE.test(player.getUUID()) || GEYSER.test(player.getUUID());
    }

    public static boolean requiresPortableMenu(Player player) {
        return CAPABILITIES != null
                ? !"JAVA_NATIVE".equals(CAPABILITIES.apply(player.getUUID()))
                : FabricLoader.getInstance().isModLoaded("polymer-core") || isBedrock(player);
    }

    @SuppressWarnings("unchecked")
    private static Function<UUID, String> capabilityProvider() {
        List<Function> providers = FabricLoader.getInstance()
                .getEntrypoints("garnotec_client_capability_v1", Function.class);
        // A second provider throws during static initialization, so the class fails to initialize
        // rather than picking one.
        if (providers.size() > 1) {
            throw new IllegalStateException("Multiple authoritative crossplay capability providers");
        }
        return providers.isEmpty() ? null : providers.getFirst();
    }

    @SuppressWarnings("unchecked")
    private static Function<Map<String, Object>, AbstractContainerMenu> menuProvider() {
        List<Function> providers = FabricLoader.getInstance()
                .getEntrypoints("garnotec_portable_menu_v1", Function.class);
        if (providers.size() > 1) {
            throw new IllegalStateException("Multiple authoritative portable menu providers");
        }
        return providers.isEmpty() ? null : providers.getFirst();
    }

    public static AbstractContainerMenu menu(int syncId, Inventory inventory, Container machine,
            Supplier<AbstractContainerMenu> nativeMenu) {
        // The native menu supplier is only invoked on the provider path, and Map.of throws on null
        // values, so the supplier must not return null there.
        return PORTABLE_MENUS != null
                ? PORTABLE_MENUS.apply(Map.of("menu", nativeMenu.get(), "inventory", inventory,
                        "machineSlots", machine.getContainerSize()))
                : menu(syncId, inventory, machine);
    }

    /** Chest-style menu over the machine, padded to whole rows of nine slots. */
    public static AbstractContainerMenu menu(int syncId, Inventory inventory, Container machine) {
        return new MachineChestMenu(syncId, inventory, new PaddedContainer(machine));
    }

    private static final class MachineChestMenu extends ChestMenu {
        private final PaddedContainer machine;
        private MachineChestMenu(int syncId, Inventory inventory, PaddedContainer machine) {
            // A padded size of 9 selects the one-row type and any other size the two-row type,
            // with rows computed as size / 9; 13 machine slots pad to 18 and give 2 rows.
            super(machine.getContainerSize() == 9 ? MenuType.GENERIC_9x1 : MenuType.GENERIC_9x2,
                    syncId, inventory, machine, machine.getContainerSize() / 9);
            this.machine = machine;
            for (int i = 0; i < machine.getContainerSize(); i++) {
                final int machineSlot = i;
                Slot source = slots.get(i);
                // Each chest slot is swapped for one at the same screen position that defers
                // placement to the machine and disables padded slots, so they cannot be seen,
                // filled or taken from.
                Slot replacement = new Slot(machine, i, source.x, source.y) {
                    @Override public boolean mayPlace(ItemStack stack) { return machine.canPlaceItem(machineSlot, stack); }
                    @Override public boolean mayPickup(Player player) { return machine.valid(machineSlot); }
                    @Override public boolean isActive() { return machine.valid(machineSlot); }
                };
                // Set by hand because replacing through slots.set does not assign the index that
                // adding a slot would.
                replacement.index = i;
                slots.set(i, replacement);
            }
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            if (index < 0 || index >= slots.size()) return ItemStack.EMPTY;
            Slot slot = slots.get(index);
            if (!slot.hasItem() || !slot.mayPickup(player)) return ItemStack.EMPTY;
            ItemStack stack = slot.getItem();
            ItemStack original = stack.copy();
            if (index < machine.getContainerSize()) {
                // A machine slot empties into the player inventory slots that follow the machine
                // slots, filling from the last one backwards.
                if (!moveItemStackTo(stack, machine.getContainerSize(), slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // An inventory stack is offered to one machine slot at a time, with canPlaceItem
                // checked before each move, so each slot's own filter decides what it receives.
                for (int target = 0; target < machine.getContainerSize() && !stack.isEmpty(); target++) {
                    if (machine.canPlaceItem(target, stack)) moveItemStackTo(stack, target, target + 1, false);
                }
                // Returning EMPTY signals that nothing moved; otherwise the copy taken before the
                // move is returned.
                if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;
            }
            if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
            slot.onTake(player, stack);
            return original;
        }
    }

    private static final class PaddedContainer implements Container {
        private final Container delegate;
        private PaddedContainer(Container delegate) { this.delegate = delegate; }
        /**
         * Rounds up to whole rows of nine: 5 slots become 9, 10 become 18, and 0 stays 0.
         */
        @Override public int getContainerSize() { return (delegate.getContainerSize() + 8) / 9 * 9; }
        @Override public boolean isEmpty() { return delegate.isEmpty(); }
        /**
         * Indexes past the real size read as empty, and writes to them are dropped.
         */
        @Override public ItemStack getItem(int slot) { return valid(slot) ? delegate.getItem(slot) : ItemStack.EMPTY; }
        @Override public ItemStack removeItem(int slot, int amount) { return valid(slot) ? delegate.removeItem(slot, amount) : ItemStack.EMPTY; }
        @Override public ItemStack removeItemNoUpdate(int slot) { return valid(slot) ? delegate.removeItemNoUpdate(slot) : ItemStack.EMPTY; }
        @Override public void setItem(int slot, ItemStack stack) { if (valid(slot)) delegate.setItem(slot, stack); }
        @Override public void setChanged() { delegate.setChanged(); }
        @Override public boolean stillValid(Player player) { return delegate.stillValid(player); }
        @Override public void startOpen(ContainerUser user) { delegate.startOpen(user); }
        @Override public void stopOpen(ContainerUser user) { delegate.stopOpen(user); }
        @Override public int getMaxStackSize() { return delegate.getMaxStackSize(); }
        @Override public boolean canPlaceItem(int slot, ItemStack stack) { return valid(slot) && delegate.canPlaceItem(slot, stack); }
        @Override public void clearContent() { delegate.clearContent(); }
        private boolean valid(int slot) { return slot >= 0 && slot < delegate.getContainerSize(); }
    }

    private record PlatformProbe(Method accessor, Method method) {
        private static PlatformProbe create(String className, String accessor, String predicate) {
            try {
                // Looks the class up without initializing it; a missing class or method yields a
                // probe whose test always returns false.
                Class<?> type = Class.forName(className, false, FossilsMachineCrossplay.class.getClassLoader());
                return new PlatformProbe(type.getMethod(accessor), type.getMethod(predicate, UUID.class));
            } catch (ReflectiveOperationException | LinkageError ignored) {
                return new PlatformProbe(null, null);
            }
        }
        private boolean test(UUID id) {
            if (accessor == null || method == null) return false;
            try {
                // The accessor is static, so it is invoked with no target; any reflective or
                // runtime failure counts as no match.
                Object api = accessor.invoke(null);
                return api != null && Boolean.TRUE.equals(method.invoke(api, id));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return false;
            }
        }
    }
}
