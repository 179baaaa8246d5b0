// Stand-in for Minecraft's ItemStackTemplate (host program, not rebuilt): an item, a count and components that stacks
// are made from.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

public final class ItemStackTemplate {
    public static final Codec<ItemStackTemplate> CODEC = ItemStack.CODEC.xmap(ItemStackTemplate::fromNonEmptyStack, template -> template.stack);

    private final ItemStack stack;

    private ItemStackTemplate(ItemStack stack) { this.stack = stack; }

    public ItemStackTemplate(Item item, int count) { this(new ItemStack(item, count)); }

    public ItemStackTemplate(Item item) { this(item, 1); }

    public static ItemStackTemplate fromNonEmptyStack(ItemStack stack) {
        if (stack.isEmpty()) throw new IllegalArgumentException("Can't make a template from an empty stack");
        return new ItemStackTemplate(stack.copy());
    }

    public Item item() { return stack.getItem(); }
    public int count() { return stack.getCount(); }
    public ItemStack create() { return stack.copy(); }

    @Override public boolean equals(Object other) { return other instanceof ItemStackTemplate template && ItemStack.matches(template.stack, stack); }
    @Override public int hashCode() { return stack.getItem().hashCode() * 31 + stack.getCount(); }
    @Override public String toString() { return "ItemStackTemplate[" + stack + "]"; }
}
