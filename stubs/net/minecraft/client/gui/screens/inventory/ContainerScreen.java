/* Stand-in for Minecraft's ContainerScreen: a three-row chest. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ChestMenu;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
    public ContainerScreen(ChestMenu menu) {
        // Fixed title; Minecraft passes one in.
        super(menu, Component.literal("Chest"));
        this.imageHeight = 114 + 3 * 18;
    }
}
