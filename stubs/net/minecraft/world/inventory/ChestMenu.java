/* Stand-in for Minecraft's ChestMenu: 27 chest slots above the player's inventory. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(Container chest, Inventory inventory) {
        for (int i = 0; i < 27; i++) slots.add(new Slot(chest, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        addInventorySlots(inventory, 8, 85);
    }
}
