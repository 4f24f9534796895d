/*
 * Adds a page notch under container screens that show the player's main inventory, with a "current
 * / total" label and two buttons. The buttons, the page keybinds and the scroll wheel all change
 * GardeNexClientState.currentPage locally and then send PacketChangePage, or send PacketAddPage to
 * ask for a new page. init builds the buttons, drawing paints the notch, and containerTick moves
 * the buttons and refreshes them when the shared page state changes. gardenex$updateWidgetState is
 * the one place that decides which buttons are enabled. Clicks inside the notch are kept from
 * counting as outside the container.
 */
package com.gardenex.client.mixin;

import com.gardenex.client.GardeNexClient;
import com.gardenex.client.GardeNexClientState;
import com.gardenex.config.GardeNexConfig;
import com.gardenex.network.PacketAddPage;
import com.gardenex.network.PacketChangePage;
import com.gardenex.storage.PlayerPageManager;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(AbstractContainerScreen.class)
public abstract class AbstractContainerScreenMixin<T extends AbstractContainerMenu> extends Screen {

	@Shadow protected int leftPos;
	@Shadow protected int topPos;
	@Shadow protected int imageWidth;
	@Shadow protected int imageHeight;
	
	@Shadow protected T menu;

	/**
	 * The notch's right edge sits 5px inside the container's right edge, and its top starts 3px
	 * above the container's bottom. For example, leftPos 100 and imageWidth 176 give notchX 211,
	 * so the notch spans 211 to 271 against a container edge at 276.
	 */
	@Unique private static final int NOTCH_WIDTH = 60;
	@Unique private static final int NOTCH_HEIGHT = 14;

	@Unique private Button gardenex$prevButton;
	@Unique private Button gardenex$nextButton;
	/**
	 * The -1 values never match a real page, so the first tick always copies the current state and
	 * refreshes the buttons.
	 */
	@Unique private int gardenex$lastKnownPage = -1;
	@Unique private int gardenex$lastKnownTotal = -1;
	/**
	 * This is static, so a partial scroll amount carries over from one screen instance to the
	 * next.
	 */
	@Unique private static double gardenex$scrollAccumulator = 0.0;

	/**
	 * null means the slots have not been scanned yet; the result is kept until the next init.
	 */
	@Unique private Boolean gardenex$cachedHasPlayerStorage = null;

	protected AbstractContainerScreenMixin(Component title) {
		super(title);
	}

	@Unique
	private boolean gardenex$hasPlayerStorage() {
		// The screen qualifies when any slot belongs to the player's inventory with an index in
		// [INVENTORY_START_SLOT, INVENTORY_START_SLOT + PAGE_SIZE).
		if (gardenex$cachedHasPlayerStorage != null) return gardenex$cachedHasPlayerStorage;
		
		// Creative screen doesn't have normal storage slots
		if ((Object)this instanceof CreativeModeInventoryScreen || 
			this.minecraft == null || this.minecraft.player == null || this.menu == null) {
			// A missing player or menu also caches false, so the screen stays without the notch
			// until init scans again.
			gardenex$cachedHasPlayerStorage = false;
			return false;
		}
		
		for (Slot slot : this.menu.slots) {
			if (slot.container == this.minecraft.player.getInventory() 
					&& slot.getContainerSlot() >= PlayerPageManager.INVENTORY_START_SLOT 
					&& slot.getContainerSlot() < PlayerPageManager.INVENTORY_START_SLOT + PlayerPageManager.PAGE_SIZE) {
				gardenex$cachedHasPlayerStorage = true;
				return true;
			}
		}
		
		gardenex$cachedHasPlayerStorage = false;
		return false;
	}

	@Inject(method = "init", at = @At("TAIL"))
	private void gardenex$addPageWidgets(CallbackInfo ci) {
		// Reset cache on init to re-scan slots
		gardenex$cachedHasPlayerStorage = null;

		// The buttons are cleared so that gardenex$updateWidgetState and the tick skip them on
		// screens without the notch.
		if (!gardenex$hasPlayerStorage()) {
			this.gardenex$prevButton = null;
			this.gardenex$nextButton = null;
			return;
		}

		// The buttons are 12x12, set 1px below the notch top, with a 2px margin from each side.
		// The next button's x is notchX + 46.
		int notchX = this.leftPos + this.imageWidth - 5 - NOTCH_WIDTH;
		int buttonY = this.topPos + this.imageHeight - 2;

		// Prev button
		this.gardenex$prevButton = Button.builder(Component.literal("<"), button -> {
			// The page is changed locally before sending, so the label and buttons update at once.
			if (GardeNexClientState.currentPage > 0) {
				int target = GardeNexClientState.currentPage - 1;
				GardeNexClientState.currentPage = target;
				gardenex$updateWidgetState();
				ClientPlayNetworking.send(new PacketChangePage(target));
			}
		}).bounds(notchX + 2, buttonY, 12, 12)
		.tooltip(Tooltip.create(Component.translatable("gui.gardenex.prev_page.tooltip")))
		.build();
		this.addRenderableWidget(this.gardenex$prevButton);

		// Next button
		this.gardenex$nextButton = Button.builder(Component.literal(">"), button -> {
			// On the last page it sends PacketAddPage instead and leaves currentPage unchanged.
			// The button is only enabled there when gardenex$updateWidgetState found room for
			// another page.
			if (GardeNexClientState.currentPage < GardeNexClientState.totalPages - 1) {
				int target = GardeNexClientState.currentPage + 1;
				GardeNexClientState.currentPage = target;
				gardenex$updateWidgetState();
				ClientPlayNetworking.send(new PacketChangePage(target));
			} else {
				// Try to create a new page
				ClientPlayNetworking.send(new PacketAddPage());
			}
		}).bounds(notchX + NOTCH_WIDTH - 2 - 12, buttonY, 12, 12)
		.tooltip(Tooltip.create(Component.translatable("gui.gardenex.next_page.tooltip")))
		.build();
		this.addRenderableWidget(this.gardenex$nextButton);

		this.gardenex$updateWidgetState();
	}

	/**
	 * The fills run just before the call to Screen.extractRenderState inside extractContents.
	 */
	@Inject(method = "extractContents", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/Screen;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V"))
	private void gardenex$drawNotchBackground(GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta, CallbackInfo ci) {
		if (!gardenex$hasPlayerStorage()) return;

		int notchX = this.leftPos + this.imageWidth - 5 - NOTCH_WIDTH;
		int notchY = this.topPos + this.imageHeight - 3;
		
		// Notch background (top part, overlapping the container)
		extractor.fill(notchX, notchY, notchX + NOTCH_WIDTH, this.topPos + this.imageHeight, 0xFFC6C6C6);
		
		// Notch background (bottom part, inset by one pixel)
		extractor.fill(notchX + 1, this.topPos + this.imageHeight, notchX + NOTCH_WIDTH - 1, notchY + NOTCH_HEIGHT - 1, 0xFFC6C6C6);

		// Highlight on the left, shadow on the right and bottom
		extractor.fill(notchX, notchY, notchX + 1, notchY + NOTCH_HEIGHT - 1, 0xFFFFFFFF);
		// With NOTCH_HEIGHT 14, the body ends at notchY + 13 and the bottom border row is notchY +
		// 14.
		extractor.fill(notchX + NOTCH_WIDTH - 1, notchY, notchX + NOTCH_WIDTH, notchY + NOTCH_HEIGHT - 1, 0xFF555555);
		extractor.fill(notchX + 1, notchY + NOTCH_HEIGHT - 1, notchX + NOTCH_WIDTH - 1, notchY + NOTCH_HEIGHT, 0xFF555555);

		// Outer border of the notch (left, right and bottom)
		extractor.fill(notchX - 1, notchY, notchX, notchY + NOTCH_HEIGHT - 1, 0xFF000000);
		extractor.fill(notchX + NOTCH_WIDTH, notchY, notchX + NOTCH_WIDTH + 1, notchY + NOTCH_HEIGHT - 1, 0xFF000000);
		extractor.fill(notchX, notchY + NOTCH_HEIGHT, notchX + NOTCH_WIDTH, notchY + NOTCH_HEIGHT + 1, 0xFF000000);

		// Page number
		String pageText = (GardeNexClientState.currentPage + 1) + " / " + GardeNexClientState.totalPages;
		int textWidth = this.font.width(pageText);
		// The label is centred in the 60px notch: a 30px-wide text starts at notchX + 15. Its top
		// is the container's bottom, which is notchY + 3.
		int textX = notchX + (NOTCH_WIDTH - textWidth) / 2;
		int textY = this.topPos + this.imageHeight;
		extractor.text(this.font, pageText, textX, textY, 0xFF404040, false);
	}

	@Inject(method = "containerTick", at = @At("TAIL"))
	private void gardenex$onContainerTick(CallbackInfo ci) {
		if (!gardenex$hasPlayerStorage()) return;

		// Reposition and update state if window was resized
		int notchX = this.leftPos + this.imageWidth - 5 - NOTCH_WIDTH;
		int buttonY = this.topPos + this.imageHeight - 2;
		
		if (this.gardenex$prevButton != null) this.gardenex$prevButton.setPosition(notchX + 2, buttonY);
		if (this.gardenex$nextButton != null) this.gardenex$nextButton.setPosition(notchX + NOTCH_WIDTH - 2 - 12, buttonY);

		// Page state changed since the last tick
		if (this.gardenex$lastKnownPage != GardeNexClientState.currentPage || 
			this.gardenex$lastKnownTotal != GardeNexClientState.totalPages) {
			this.gardenex$lastKnownPage = GardeNexClientState.currentPage;
			this.gardenex$lastKnownTotal = GardeNexClientState.totalPages;
			gardenex$updateWidgetState();
		}
	}

	/**
	 * A click reported as outside the container can drop the carried item. Clicks inside the notch
	 * return false instead. The bounds are inclusive.
	 */
	@Inject(method = "hasClickedOutside", at = @At("HEAD"), cancellable = true)
	private void gardenex$preventDropInNotch(double mouseX, double mouseY, int leftPos, int topPos, CallbackInfoReturnable<Boolean> cir) {
		if (!gardenex$hasPlayerStorage()) return;

		int notchX = this.leftPos + this.imageWidth - 5 - NOTCH_WIDTH;
		int notchY = this.topPos + this.imageHeight - 3;
		// The test uses this screen's fields, not the leftPos and topPos parameters.
		if (mouseX >= notchX && mouseX <= notchX + NOTCH_WIDTH && mouseY >= notchY && mouseY <= notchY + NOTCH_HEIGHT) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void gardenex$onKeyPressed(KeyEvent keyEvent, CallbackInfoReturnable<Boolean> cir) {
		if (!gardenex$hasPlayerStorage()) return;

		// Don't process page keys if an EditBox has text focus
		if (this.getFocused() instanceof EditBox editBox) {
			if (editBox.isFocused()) return;
		}

		// Setting a return value consumes the key so vanilla does not also handle it. At the last
		// page with no room for more, the key falls through unconsumed.
		if (GardeNexClient.KEY_NEXT_PAGE.matches(keyEvent)) {
			if (GardeNexClientState.currentPage < GardeNexClientState.totalPages - 1) {
				int target = GardeNexClientState.currentPage + 1;
				GardeNexClientState.currentPage = target;
				gardenex$updateWidgetState();
				ClientPlayNetworking.send(new PacketChangePage(target));
				cir.setReturnValue(true);
			} else if (GardeNexClientState.totalPages < GardeNexConfig.getInstance().getEffectiveMaxPages()) {
				ClientPlayNetworking.send(new PacketAddPage());
				cir.setReturnValue(true);
			}
		} else if (GardeNexClient.KEY_PREV_PAGE.matches(keyEvent)) {
			if (GardeNexClientState.currentPage > 0) {
				int target = GardeNexClientState.currentPage - 1;
				GardeNexClientState.currentPage = target;
				gardenex$updateWidgetState();
				ClientPlayNetworking.send(new PacketChangePage(target));
				cir.setReturnValue(true);
			}
		}
	}

	@Inject(method = "mouseScrolled", at = @At("RETURN"), cancellable = true)
	private void gardenex$onMouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount, CallbackInfoReturnable<Boolean> cir) {
		// This runs at RETURN, so it only takes a scroll that vanilla handling left unconsumed.
		if (cir.getReturnValue()) return;
		if (!gardenex$hasPlayerStorage()) return;

		if (verticalAmount == 0) return;

		// Only react when the mouse is near the container area
		if (mouseX < this.leftPos - 10 || mouseX > this.leftPos + this.imageWidth + 10) return;
		if (mouseY < this.topPos - 10 || mouseY > this.topPos + this.imageHeight + 25) return;

		int total = GardeNexClientState.totalPages;
		if (total <= 1) return;

		// Reset accumulator on direction change
		if ((verticalAmount > 0 && gardenex$scrollAccumulator < 0) || 
			(verticalAmount < 0 && gardenex$scrollAccumulator > 0)) {
			gardenex$scrollAccumulator = 0;
		}

		gardenex$scrollAccumulator += verticalAmount;
		
		int current = GardeNexClientState.currentPage;
		int target = current;

		if (gardenex$scrollAccumulator <= -1) {
			target = current + 1;
			gardenex$scrollAccumulator = 0;
		} else if (gardenex$scrollAccumulator >= 1) {
			target = current - 1;
			gardenex$scrollAccumulator = 0;
		}

		// Scrolling never creates a page and never goes past the first or last page; a step that
		// would leaves the return value untouched.
		if (target >= 0 && target < total && target != current) {
			GardeNexClientState.currentPage = target;
			gardenex$updateWidgetState();
			ClientPlayNetworking.send(new PacketChangePage(target));
			cir.setReturnValue(true);
		}
	}

	@Unique
	private void gardenex$updateWidgetState() {
		if (this.gardenex$prevButton != null) {
			this.gardenex$prevButton.active = GardeNexClientState.currentPage > 0;
		}
		if (this.gardenex$nextButton != null) {
			boolean hasNext = GardeNexClientState.currentPage < GardeNexClientState.totalPages - 1;
			boolean canCreate = GardeNexClientState.totalPages < GardeNexConfig.getInstance().getEffectiveMaxPages();
			this.gardenex$nextButton.active = hasNext || canCreate;
		}
	}
}
