package com.gardenex.mixin;

import com.gardenex.storage.GardeNexPlayerHolder;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Handles extra page cleanup when a container is closed on the server.
 */
@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {

    /**
     * Runs after the server closes a container.
     */
    @Inject(method = "doCloseContainer", at = @At("TAIL"))
    private void gardenex$onCloseContainer(CallbackInfo ci) {
        // Always true through PlayerMixin. The pattern only gives typed access to the holder.
        if (this instanceof GardeNexPlayerHolder holder) {
            // Runs at TAIL, after the vanilla close has finished.
            holder.gardenex$getPageManager().onContainerClosed();
        }
    }

    /**
     * Called when the player's data is restored onto a new ServerPlayer entity.
     * The new ServerPlayer entity gets a fresh PlayerPageManager by default.
     * We must manually copy the extra pages from the old player entity to the new one.
     */
    @Inject(method = "restoreFrom", at = @At("TAIL"))
    private void gardenex$onRestoreFrom(ServerPlayer oldPlayer, boolean keepEverything, CallbackInfo ci) {
        if (this instanceof GardeNexPlayerHolder newHolder && oldPlayer instanceof GardeNexPlayerHolder oldHolder) {
            // keepEverything is passed through unchanged, so copyFrom decides which pages carry
            // over to the new entity.
            newHolder.gardenex$getPageManager().copyFrom(oldHolder.gardenex$getPageManager(), keepEverything);
        }
    }
}
