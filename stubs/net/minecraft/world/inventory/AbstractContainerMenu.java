/*
 * Stand-in for Minecraft's AbstractContainerMenu: slots and the carried stack. The client and
 * the integrated server share the same objects, so broadcastFullState has nothing to send.
 */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    /** The main storage rows at left, top and the hotbar 58 px below. */
    protected void addInventorySlots(Inventory inventory, int left, int top) {
        for (int i = 9; i < Inventory.SIZE; i++) slots.add(new Slot(inventory, i, left + (i % 9) * 18, top + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) slots.add(new Slot(inventory, i, left + i * 18, top + 58));
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack carried) { this.carried = carried; }
    public void broadcastFullState() {}

    /** A left click on a slot: pick up, put down, merge into or swap with the carried stack. */
    public void clicked(Slot slot) {
        ItemStack inSlot = slot.getItem();
        if (!carried.isEmpty() && !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(carried, inSlot) && inSlot.isStackable()) {
            int moved = Math.min(carried.getCount(), inSlot.getMaxStackSize() - inSlot.getCount());
            inSlot.grow(moved);
            carried.shrink(moved);
            if (carried.isEmpty()) carried = ItemStack.EMPTY;
        } else {
            slot.set(carried);
            carried = inSlot;
        }
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried);
        carried = ItemStack.EMPTY;
    }
}
