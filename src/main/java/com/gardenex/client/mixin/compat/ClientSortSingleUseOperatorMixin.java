/*
 * Catches ClientSort's single-use sort at its start and, for the player's own inventory outside
 * creative mode, hands the sort to GardeNexClient with an order name taken from the order object.
 * It then cancels ClientSort's version.
 */
package com.gardenex.client.mixin.compat;

import com.gardenex.client.GardeNexClient;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ClientSort compatibility — Single-Use Operator.
 * @Pseudo: only applies if ClientSort is loaded.
 * Player inventory sorts are redirected to the server-side sort and consolidate.
 */
@Pseudo
@Mixin(targets = "dev.terminalmc.clientsort.client.inventory.operator.SingleUseOperator", remap = false)
public abstract class ClientSortSingleUseOperatorMixin {

    @Inject(method = "sort", at = @At("HEAD"), cancellable = true, remap = false)
    private static void gardenex$onClientSort(
            AbstractContainerScreen<?> screen,
            Slot slot,
            boolean isPlayerInv,
            @Coerce Object order,
            CallbackInfoReturnable<Boolean> cir
    ) {
        Minecraft mc = Minecraft.getInstance();
        // Creative players return without touching cir, so ClientSort's own sort runs unchanged.
        if (mc.player != null && mc.player.isCreative()) return;

        // Any one of three signals is enough: ClientSort's flag, a slot backed by the player's
        // Inventory, or a screen whose menu is the InventoryMenu.
        boolean isPlayerInventory = isPlayerInv
                || slot != null && slot.container instanceof Inventory
                || screen != null && screen.getMenu() instanceof InventoryMenu;

        if (isPlayerInventory) {
            // Kept only when order is null.
            String orderName = "creative";
            if (order != null) {
                try {
                    // The order type is only seen as Object, so its public field name is read by
                    // reflection. A missing, inaccessible or non-String field falls through to
                    // toString().
                    Field nameField = order.getClass().getField("name");
                    orderName = (String) nameField.get(order);
                } catch (Exception ignored) {
                    orderName = order.toString();
                }
            }

            GardeNexClient.requestSortAndConsolidate(orderName);
            // On this cancellable HEAD injection, setting a return value skips the rest of sort.
            cir.setReturnValue(true);
        }
    }
}
