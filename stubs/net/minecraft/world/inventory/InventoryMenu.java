/* Stand-in for Minecraft's InventoryMenu: the player's own storage and hotbar. */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        addInventorySlots(inventory, 8, 84);
    }
}
