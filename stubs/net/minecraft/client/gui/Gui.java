/* Stand-in for the part of Minecraft's GUI that opens screens, at a fixed GUI size. */
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    public Screen screen;

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }
}
