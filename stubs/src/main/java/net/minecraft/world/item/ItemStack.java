// Stand-in for Minecraft 1.21.1's ItemStack: an item and a count; empty for EMPTY, air or no items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    private final Item item;
    private final int count;

    public ItemStack(ItemLike item) { this(item.asItem(), 1); }

    private ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() {
        return item == null || count <= 0 || BuiltInRegistries.ITEM.getKey(item).equals(BuiltInRegistries.ITEM.getDefaultKey());
    }

    public Item getItem() { return isEmpty() ? BuiltInRegistries.ITEM.get(BuiltInRegistries.ITEM.getDefaultKey()) : item; }
}
