/* Stand-in for Minecraft's StringWidget: a line of text. */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    private final Font font;

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
        this.font = font;
        this.active = false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor extractor) {
        // Drawn at the top-left corner; Minecraft centres it vertically.
        extractor.text(font, getMessage().getString(), x, y, 0xFFFFFFFF, true);
    }
}
