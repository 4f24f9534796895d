package com.gardenex.mixin;

import com.gardenex.storage.GardeNexPlayerHolder;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands what a full inventory leaves of a picked-up stack to the extra pages.
 */
@Mixin(Inventory.class)
public abstract class InventoryMixin {

    @Shadow @Final public Player player;

    /**
     * Runs after the live inventory took what it could. The pickup counts as taken when the pages
     * took the rest.
     */
    @Inject(method = "add(Lnet/minecraft/world/item/ItemStack;)Z", at = @At("RETURN"), cancellable = true)
    private void gardenex$collectLeftoverToExtraPages(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (!stack.isEmpty() && !player.level().isClientSide() && player instanceof GardeNexPlayerHolder holder
                && holder.gardenex$getPageManager().tryCollectItem(stack)) {
            cir.setReturnValue(true);
        }
    }
}
