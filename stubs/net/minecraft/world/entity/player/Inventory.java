/* Stand-in for Minecraft's Inventory: slots 0-8 are the hotbar, 9-35 the main storage. */
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /**
     * Only the 36 main slots exist here, while the game's inventory also holds armor and offhand
     * slots.
     */
    public static final int SIZE = 36;
    public final NonNullList<ItemStack> items = NonNullList.withSize(SIZE, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }
    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }

    /** A pickup: fills matching stacks, then free slots; true when any of the stack was taken. */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        place(stack);
        return stack.getCount() < before;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        place(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    /**
     * The selected hotbar slot and the offhand get no preference, unlike the game, which tries
     * them first for matching stacks.
     */
    private void place(ItemStack stack) {
        for (int i = 0; i < SIZE && stack.isStackable(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < SIZE && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                ItemStack placed = stack.copy();
                placed.setCount(Math.min(stack.getCount(), stack.getMaxStackSize()));
                items.set(i, placed);
                stack.shrink(placed.getCount());
            }
        }
    }

    public void dropAll() {
        for (int i = 0; i < SIZE; i++) {
            player.drop(items.get(i), true);
            items.set(i, ItemStack.EMPTY);
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < SIZE; i++) items.set(i, other.getItem(i).copy());
    }
}
