/*
 * Repeats the notch hit test for recipe-book screens, which run their own hasClickedOutside, so
 * clicks inside the notch return false. It uses the leftPos and topPos it is given, reads the
 * image size through AbstractContainerScreenAccessor, and repeats the 60x14 notch size. Unlike the
 * container hook, it does not first check for player storage slots.
 */
package com.gardenex.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.screens.inventory.AbstractRecipeBookScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(AbstractRecipeBookScreen.class)
public abstract class AbstractRecipeBookScreenMixin {

	@Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
	private void gardenex$preventDropInNotch(double mouseX, double mouseY, int leftPos, int topPos, CallbackInfoReturnable<Boolean> cir) {
		if (this instanceof AbstractContainerScreenAccessor accessor) {
			int notchW = 60, notchH = 14;
			int notchX = leftPos + accessor.getImageWidth() - 5 - notchW;
			int notchY = topPos + accessor.getImageHeight() - 3;
			if (mouseX >= notchX && mouseX <= notchX + notchW && mouseY >= notchY && mouseY <= notchY + notchH) {
				cir.setReturnValue(false);
			}
		}
	}
}
