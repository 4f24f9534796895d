/* Stand-in for Minecraft's InventoryScreen: the player's own inventory. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractRecipeBookScreen<InventoryMenu> {
    public InventoryScreen(Player player) {
        super(player.inventoryMenu, Component.literal("Inventory"));
    }

    @Override
    protected void init() {
        // Minecraft's opens the creative screen instead in creative mode; this stub never does.
        super.init();
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        super.extractBackground(extractor, mouseX, mouseY, delta);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
    }
}
