/*
 * Stand-in for ClientSort's SingleUseOperator: its own sort does nothing beyond saying it ran.
 */
package dev.terminalmc.clientsort.client.inventory.operator;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

public class SingleUseOperator {
    public enum SortOrder {
        CREATIVE, ALPHABET, QUANTITY, RAWID, NONE
    }

    public static boolean sort(AbstractContainerScreen<?> screen, Slot slot, boolean isPlayerInv, SortOrder order) {
        System.out.println("ClientSort sorted " + (isPlayerInv ? "the player inventory" : "the container") + " by " + order);
        return true;
    }
}
