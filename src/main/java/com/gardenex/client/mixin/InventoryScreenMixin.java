/*
 * Adds a page-switching tab under the inventory panel: a drawn notch with previous and next
 * buttons and a "current / total" label. The buttons write the shared client page index first,
 * then send a page-change packet to the server. On the last page, the next button sends an
 * add-page request instead. Each container tick moves the buttons back into place and refreshes
 * their enabled state when the shared page or total has changed. The buttons are only created in
 * the init hook, so the other hooks check them for null first.
 */
package com.gardenex.client.mixin;

import com.gardenex.client.GardeNexClientState;
import com.gardenex.config.GardeNexConfig;
import com.gardenex.network.PacketAddPage;
import com.gardenex.network.PacketChangePage;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(InventoryScreen.class)
public abstract class InventoryScreenMixin extends Screen {
  @Unique private static final int NOTCH_WIDTH = 60;

  @Unique private static final int NOTCH_HEIGHT = 14;

  @Unique private Button prevButton;

  @Unique private Button nextButton;

  /**
   * Starting at -1 makes the first tick differ from any non-negative page, which forces an initial
   * refresh.
   */
  @Unique private int lastKnownPage = -1;

  @Unique private int lastKnownTotal = -1;

  protected InventoryScreenMixin(Component title) {
    super(title);
  }

  @Inject(method = "init", at = @At("TAIL"))
  private void gardenex$addPageWidgets(CallbackInfo ci) {
    int leftPos = ((AbstractContainerScreenAccessor) this).getLeftPos();
    int topPos = ((AbstractContainerScreenAccessor) this).getTopPos();

    // The notch's right edge sits at leftPos + 171, so with leftPos 100 the notch spans x 111 to
    // 170.
    int notchX = leftPos + 171 - NOTCH_WIDTH;
    int buttonY = topPos + 164;

    prevButton = Button.builder(
            Component.literal("<"),
            button -> {
              // The guard keeps the index at 0 or above. Local state changes before the send, so
              // the label and buttons update without waiting for a server reply.
              if (GardeNexClientState.currentPage > 0) {
                int target = GardeNexClientState.currentPage - 1;
                GardeNexClientState.currentPage = target;
                gardenex$updateWidgetState();
                ClientPlayNetworking.send(new PacketChangePage(target));
              }
            })
        .bounds(notchX + 2, buttonY, 12, 12)
        .tooltip(Tooltip.create(Component.translatable("gui.gardenex.prev_page.tooltip")))
        .build();

    addRenderableWidget(prevButton);

    nextButton = Button.builder(
            Component.literal(">"),
            button -> {
              // totalPages - 1 is the last index: with 3 pages, page 2 falls to the else branch.
              if (GardeNexClientState.currentPage < GardeNexClientState.totalPages - 1) {
                int target = GardeNexClientState.currentPage + 1;
                GardeNexClientState.currentPage = target;
                gardenex$updateWidgetState();
                ClientPlayNetworking.send(new PacketChangePage(target));
              } else {
                // On the last page, ask the server to create a new one
                ClientPlayNetworking.send(new PacketAddPage());
              }
            })
        .bounds(notchX + NOTCH_WIDTH - 2 - 12, buttonY, 12, 12)
        .tooltip(Tooltip.create(Component.translatable("gui.gardenex.next_page.tooltip")))
        .build();

    addRenderableWidget(nextButton);

    gardenex$updateWidgetState();
  }

  @Inject(method = "extractBackground", at = @At("TAIL"))
  private void gardenex$drawNotchBackground(
      GuiGraphicsExtractor extractor, int mouseX, int mouseY, float delta, CallbackInfo ci) {
    int leftPos = ((AbstractContainerScreenAccessor) this).getLeftPos();
    int topPos = ((AbstractContainerScreenAccessor) this).getTopPos();

    int notchX = leftPos + 171 - NOTCH_WIDTH;
    int notchY = topPos + 163;

    int borderColor = 0xFFC6C6C6;

    // notchY is topPos + 163, so this first band is 3 pixels tall and full width. The second band
    // below it is inset by one pixel on each side.
    extractor.fill(notchX, notchY, notchX + NOTCH_WIDTH, topPos + 166, borderColor);
    extractor.fill(
        notchX + 1, topPos + 166, notchX + NOTCH_WIDTH - 1, notchY + NOTCH_HEIGHT - 1, borderColor);

    int highlight = 0xFFFFFFFF;
    int shadow = 0xFF555555;
    // A white left edge with grey right and bottom edges gives the notch a raised bevel.
    extractor.fill(notchX, notchY, notchX + 1, notchY + NOTCH_HEIGHT - 1, highlight);
    extractor.fill(
        notchX + NOTCH_WIDTH - 1, notchY, notchX + NOTCH_WIDTH, notchY + NOTCH_HEIGHT - 1, shadow);
    extractor.fill(notchX + 1, notchY + NOTCH_HEIGHT - 1, notchX + NOTCH_WIDTH - 1, notchY + NOTCH_HEIGHT, shadow);

    int outline = 0xFF000000;
    // The black outline covers only the left, right and bottom, leaving the top open so the notch
    // joins the panel.
    extractor.fill(notchX - 1, notchY, notchX, notchY + NOTCH_HEIGHT - 1, outline);
    extractor.fill(
        notchX + NOTCH_WIDTH, notchY, notchX + NOTCH_WIDTH + 1, notchY + NOTCH_HEIGHT - 1, outline);
    extractor.fill(notchX, notchY + NOTCH_HEIGHT, notchX + NOTCH_WIDTH, notchY + NOTCH_HEIGHT + 1, outline);

    String pageText = (GardeNexClientState.currentPage + 1) + " / " + GardeNexClientState.totalPages;
    int textWidth = font.width(pageText);
    // Integer centring: if the text "2 / 5" measured 21 pixels, the offset would be (60 - 21) / 2
    // = 19.
    int textX = notchX + (NOTCH_WIDTH - textWidth) / 2;
    int textY = topPos + 166;
    extractor.text(font, pageText, textX, textY, 0xFF404040, false);
  }

  @Inject(method = "containerTick", at = @At("TAIL"))
  private void gardenex$onContainerTick(CallbackInfo ci) {
    int leftPos = ((AbstractContainerScreenAccessor) this).getLeftPos();
    int topPos = ((AbstractContainerScreenAccessor) this).getTopPos();
    int notchX = leftPos + 171 - NOTCH_WIDTH;
    int buttonY = topPos + 164;

    if (prevButton != null) {
      // Positions are recomputed every tick, so the buttons follow the panel if its left or top
      // position changes after init.
      prevButton.setPosition(notchX + 2, buttonY);
    }
    if (nextButton != null) {
      nextButton.setPosition(notchX + NOTCH_WIDTH - 2 - 12, buttonY);
    }

    // Page data can change outside the button handlers, for example from server packets. Comparing
    // with the last seen values refreshes the buttons only when something differs.
    if (lastKnownPage != GardeNexClientState.currentPage
        || lastKnownTotal != GardeNexClientState.totalPages) {
      lastKnownPage = GardeNexClientState.currentPage;
      lastKnownTotal = GardeNexClientState.totalPages;
      gardenex$updateWidgetState();
    }
  }

  @Unique private void gardenex$updateWidgetState() {
    if (prevButton != null) {
      prevButton.active = GardeNexClientState.currentPage > 0;
    }
    if (nextButton != null) {
      boolean hasNext = GardeNexClientState.currentPage < GardeNexClientState.totalPages - 1;
      // On the last page, next stays active while more pages may be created, so a click sends the
      // add-page request. For example, page 3 of 3 with a limit of 3 disables it.
      boolean canCreate = GardeNexClientState.totalPages < GardeNexConfig.getInstance().getEffectiveMaxPages();
      nextButton.active = hasNext || canCreate;
    }
  }
}
