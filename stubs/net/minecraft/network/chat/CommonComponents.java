/* Stand-in for Minecraft's CommonComponents. */
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component GUI_DONE = Component.translatable("gui.done");

    public static Component optionStatus(Component option, boolean on) {
        return Component.translatable("options.generic_value", option, Component.translatable(on ? "options.on" : "options.off"));
    }
}
