/* Stand-in for Minecraft's CreativeModeInventoryScreen: an item tab that shows the hotbar only. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public CreativeModeInventoryScreen(Player player) {
        super(new AbstractContainerMenu() {
            {
                for (int i = 0; i < 9; i++) slots.add(new Slot(player.getInventory(), i, 9 + i * 18, 112));
            }
        }, Component.literal("Creative"));
        this.imageWidth = 195;
        this.imageHeight = 136;
    }
}
