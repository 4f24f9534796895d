/* Stand-in for Minecraft's AbstractWidget: bounds, a message, a tooltip, focus and clicks. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected final int width;
    protected final int height;
    public boolean active = true;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean mouseClicked(double mouseX, double mouseY) {
        // Only active and the bounds are checked; Minecraft's widget also requires it to be
        // visible.
        if (!active || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick(mouseX, mouseY);
        return true;
    }

    protected void onClick(double mouseX, double mouseY) {}

    public void extractRenderState(GuiGraphicsExtractor extractor) {
        // Draws only a grey fill, darker when inactive; Minecraft also draws the message.
        extractor.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF2F2F2F);
    }

    @Override
    public String toString() {
        return String.format("%s \"%s\" at %d,%d size %dx%d%s%s", getClass().getSimpleName(), message.getString(), x, y, width, height,
                active ? "" : " inactive", tooltip == null ? "" : ", tooltip \"" + tooltip.message().getString() + "\"");
    }
}
