package com.gardenex.mixin;

import com.gardenex.storage.GardeNexPlayerHolder;
import com.gardenex.storage.PlayerPageManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds GardeNexPlayerHolder to every Player so the pageManager is always available.
 */
@Mixin(Player.class)
public abstract class PlayerMixin implements GardeNexPlayerHolder {

    /**
     * Built in the field initializer, so every Player has a manager, client-side ones included.
     * The getter below never returns null.
     */
    @Unique
    private final PlayerPageManager gardenex$pageManager = new PlayerPageManager((Player)(Object) this);

    @Override
    public PlayerPageManager gardenex$getPageManager() {
        return gardenex$pageManager;
    }

    /**
     * Drops all extra pages on the ground on death.
     * Only drops if keepInventory is false.
     */
    @Inject(method = "dropEquipment", at = @At("TAIL"))
    private void gardenex$dropExtraPagesOnDeath(ServerLevel level, CallbackInfo ci) {
        // Runs at TAIL, after vanilla has dropped the equipment. With keepInventory on, pages stay
        // with the player and are handed over by restoreFrom.
        if (!level.getGameRules().get(GameRules.KEEP_INVENTORY)) {
            gardenex$pageManager.dropAllOnDeath();
        }
    }

    /**
     * Saves extra pages whenever the player's save data is written.
     */
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void gardenex$saveExtraPages(ValueOutput output, CallbackInfo ci) {
        // Runs at TAIL, so the page data is written into the same output after the vanilla fields.
        gardenex$pageManager.save(output);
    }

    /**
     * Restores extra pages when the player's save data is read.
     */
    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void gardenex$loadExtraPages(ValueInput input, CallbackInfo ci) {
        // Runs after the vanilla read, so the pages load into the manager that was created with
        // this player.
        gardenex$pageManager.load(input);
    }
}
