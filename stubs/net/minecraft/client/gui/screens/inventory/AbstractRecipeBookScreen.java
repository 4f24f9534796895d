/* Stand-in for Minecraft's AbstractRecipeBookScreen, whose own hasClickedOutside does not call the container screen's (the recipe book is closed). */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractRecipeBookScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    protected AbstractRecipeBookScreen(T menu, Component title) {
        super(menu, title);
    }

    @Override
    protected boolean hasClickedOutside(double mouseX, double mouseY, int leftPos, int topPos) {
        return mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
    }
}
