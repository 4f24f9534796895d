/*
 * Stand-in for Minecraft's AbstractContainerScreen: a menu drawn centred, clicks on its slots,
 * and a click outside it that drops the carried stack.
 */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected final T menu;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        extractContents(extractor, mouseX, mouseY, delta);
    }

    public void extractContents(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        this.extractBackground(extractor, mouseX, mouseY, delta);
        super.extractRenderState(extractor, mouseX, mouseY, delta);
    }

    protected void extractBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta) {
        extractor.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
    }

    @Override
    public final void tick() {
        this.containerTick();
    }

    protected void containerTick() {}

    protected boolean hasClickedOutside(double mouseX, double mouseY, int leftPos, int topPos) {
        return mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        return super.keyPressed(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (super.mouseClicked(mouseX, mouseY)) return true;
        for (Slot slot : menu.slots) {
            if (mouseX >= leftPos + slot.x && mouseX < leftPos + slot.x + 16 && mouseY >= topPos + slot.y && mouseY < topPos + slot.y + 16) {
                // menu.clicked takes only the slot, with no mouse button or shift, unlike
                // Minecraft's slotClicked with a click type.
                menu.clicked(slot);
                return true;
            }
        }
        // Minecraft sends an outside click to the server as slot -999 through the game mode; here
        // the screen drops the carried stack from the player itself.
        if (hasClickedOutside(mouseX, mouseY, leftPos, topPos) && !menu.getCarried().isEmpty()) {
            minecraft.player.drop(menu.getCarried(), true);
            menu.setCarried(ItemStack.EMPTY);
        }
        return true;
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
