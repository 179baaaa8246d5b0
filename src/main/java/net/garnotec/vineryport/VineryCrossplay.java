/*
 * Detects Bedrock players and adapts two things for them. Two reflective probes, one per platform,
 * are looked up once at class load and queried per player by UUID. A missing API makes its probe
 * answer false. safeBedrockEffect maps one effect to a visible substitute. oneRowMenu wraps any
 * machine container in a vanilla single-row chest menu whose first nine slots are rebuilt to point
 * at the machine.
 */
package net.garnotec.vineryport;

import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Fallbacks for Bedrock players joining through Geyser or Floodgate: they cannot open Vinery's own
 * menus, so machines show as a one-row chest, and Java-only effects are swapped for ones Bedrock
 * shows.
 */
public final class VineryCrossplay {
    /**
     * Resolved once when the class loads; each probe pairs a static instance accessor with a
     * per-UUID check method.
     */
    private static final Probe FLOODGATE = Probe.create("org.geysermc.floodgate.api.FloodgateApi", "getInstance", "isFloodgatePlayer");
    private static final Probe GEYSER = Probe.create("org.geysermc.geyser.api.GeyserApi", "api", "isBedrockPlayer");

    private VineryCrossplay() {}

    /**
     * False whenever neither platform is installed.
     */
    public static boolean isBedrock(Player player) {
        // Floodgate is asked first; Geyser is asked only if Floodgate says no.
        return FLOODGATE.test(player.getUUID()) || GEYSER.test(player.getUUID());
    }

    /**
     * Bedrock has no Glowing effect, so glowing wine gives Night Vision there. Every other effect,
     * Vinery's own included, is kept: they run on the server.
     */
    public static Holder<MobEffect> safeBedrockEffect(Holder<MobEffect> effect) {
        return effect.equals(MobEffects.GLOWING) ? MobEffects.NIGHT_VISION : effect;
    }

    /**
     * A 9x1 chest over the machine's slots. Slots past the machine's size are padding that holds
     * nothing, and each machine slot keeps the machine's placement filter.
     */
    public static AbstractContainerMenu oneRowMenu(int id, Inventory inventory, Container machine) {
        // The chest is built over a throwaway nine-slot container that the loop below swaps out;
        // slots 0 to 8 are the chest row and 9 onward are the player inventory.
        ChestMenu menu = new ChestMenu(MenuType.GENERIC_9x1, id, inventory, new SimpleContainer(9), 1) {
            @Override
            public ItemStack quickMoveStack(Player player, int index) {
                Slot slot = slots.get(index);
                // Padding slots never hold an item, so a shift-click on them stops here.
                if (!slot.hasItem()) return ItemStack.EMPTY;
                ItemStack stack = slot.getItem(), copy = stack.copy();
                // Machine slots go to the player; player stacks go to the first machine slot that
                // takes them.
                boolean moved = index < 9
                        ? moveItemStackTo(stack, 9, slots.size(), true)
                        : moveItemStackTo(stack, 0, machine.getContainerSize(), false);
                // Returning EMPTY when nothing moved ends the shift-click loop, which would
                // otherwise repeat on the same stack.
                if (!moved) return ItemStack.EMPTY;
                // A stack moved whole clears its slot; a partly moved one is marked changed so the
                // source container notices the smaller count.
                if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
                return copy;
            }

            @Override
            public boolean stillValid(Player player) {
                // Validity follows the machine, so the menu closes when the machine would refuse
                // the player.
                return machine.stillValid(player);
            }
        };
        for (int i = 0; i < 9; i++) {
            Slot source = menu.slots.get(i);
            // A per-iteration copy of i for the anonymous slot to capture.
            int machineSlot = i;
            // For a machine of size 3, slots 0 to 2 map onto it and slots 3 to 8 stay on the
            // throwaway container with mayPlace always false.
            boolean real = i < machine.getContainerSize();
            // Keeps the chest slot's screen position so the layout is unchanged.
            Slot replacement = new Slot(real ? machine : source.container, i, source.x, source.y) {
                @Override public boolean mayPlace(ItemStack stack) { return real && machine.canPlaceItem(machineSlot, stack); }
            };
            // slots.set bypasses addSlot, so the menu index is set by hand.
            replacement.index = i;
            menu.slots.set(i, replacement);
        }
        return menu;
    }

    private record Probe(Method accessor, Method check) {
        /**
         * A missing class or method gives a probe that always answers false. The class is not
         * initialised by the lookup.
         */
        static Probe create(String className, String accessor, String check) {
            try {
                // The false argument loads the class without running its static initialisers.
                Class<?> type = Class.forName(className, false, VineryCrossplay.class.getClassLoader());
                // The accessor takes no arguments and is invoked statically; the check takes the
                // player's UUID.
                return new Probe(type.getMethod(accessor), type.getMethod(check, UUID.class));
            } catch (ReflectiveOperationException | LinkageError ignored) {
                return new Probe(null, null);
            }
        }

        boolean test(UUID id) {
            if (accessor == null) return false;
            try {
                Object api = accessor.invoke(null);
                // A null API instance, or any result that is not Boolean.TRUE, answers false; a
                // call that throws also answers false.
                return api != null && Boolean.TRUE.equals(check.invoke(api, id));
            } catch (ReflectiveOperationException | RuntimeException ignored) {
                return false;
            }
        }
    }
}
