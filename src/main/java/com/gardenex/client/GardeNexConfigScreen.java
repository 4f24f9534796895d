/*
 * Provides the settings screen for the config. Three toggle buttons and a page-limit slider each
 * write straight to the shared config instance and save on every change. A reset button restores
 * defaults and rebuilds the screen so every widget shows the restored values. Done returns to the
 * screen that opened this one.
 */
package com.gardenex.client;

import com.gardenex.config.GardeNexConfig;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

@Environment(EnvType.CLIENT)
public class GardeNexConfigScreen extends Screen {
    private final Screen parent;

    public GardeNexConfigScreen(Screen parent) {
        super(Component.translatable("options.gardenex.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int titleW = this.font.width(this.title);

        // The layout starts at a sixth of the height, but never above 38 pixels, which keeps it
        // clear of the title at y=16. For a height of 180 it starts at 38; for a height of 300 it
        // starts at 50.
        int startY = Math.max(38, this.height / 6);

        // 居中标题组件
        this.addRenderableWidget(new StringWidget(centerX - titleW / 2, 16, titleW, 12, this.title, this.font));

        // 开关：自动收纳到后续页面
        Component autoCollectText = Component.translatable("options.gardenex.auto_collect");
        Button autoCollectButton = Button.builder(
                CommonComponents.optionStatus(autoCollectText, GardeNexConfig.getInstance().autoCollectToExtraPages),
                button -> {
                    // Each click flips the flag, saves at once and relabels the button, so the
                    // text always matches the stored value.
                    GardeNexConfig.getInstance().autoCollectToExtraPages = !GardeNexConfig.getInstance().autoCollectToExtraPages;
                    GardeNexConfig.getInstance().save();
                    button.setMessage(CommonComponents.optionStatus(autoCollectText, GardeNexConfig.getInstance().autoCollectToExtraPages));
                }
        ).bounds(centerX - 130, startY, 260, 20).tooltip(Tooltip.create(Component.translatable("options.gardenex.auto_collect.tooltip"))).build();
        this.addRenderableWidget(autoCollectButton);

        // 开关：自动添加新页面
        Component autoCreateText = Component.translatable("options.gardenex.auto_create");
        Button autoCreateButton = Button.builder(
                CommonComponents.optionStatus(autoCreateText, GardeNexConfig.getInstance().autoCreateNewPages),
                button -> {
                    // Same flip, save and relabel pattern as the toggle above.
                    GardeNexConfig.getInstance().autoCreateNewPages = !GardeNexConfig.getInstance().autoCreateNewPages;
                    GardeNexConfig.getInstance().save();
                    button.setMessage(CommonComponents.optionStatus(autoCreateText, GardeNexConfig.getInstance().autoCreateNewPages));
                }
        ).bounds(centerX - 130, startY + 24, 260, 20).tooltip(Tooltip.create(Component.translatable("options.gardenex.auto_create.tooltip"))).build();
        this.addRenderableWidget(autoCreateButton);

        // 开关：死亡时掉落后续页面
        Component dropOnDeathText = Component.translatable("options.gardenex.drop_on_death");
        Button dropOnDeathButton = Button.builder(
                CommonComponents.optionStatus(dropOnDeathText, GardeNexConfig.getInstance().dropPagesOnDeath),
                button -> {
                    // Same flip, save and relabel pattern as the toggle above.
                    GardeNexConfig.getInstance().dropPagesOnDeath = !GardeNexConfig.getInstance().dropPagesOnDeath;
                    GardeNexConfig.getInstance().save();
                    button.setMessage(CommonComponents.optionStatus(dropOnDeathText, GardeNexConfig.getInstance().dropPagesOnDeath));
                }
        ).bounds(centerX - 130, startY + 48, 260, 20).tooltip(Tooltip.create(Component.translatable("options.gardenex.drop_on_death.tooltip"))).build();
        this.addRenderableWidget(dropOnDeathButton);

        // 滑动条：规定和显示最大页数设定 (1 - 20，21 代表无限)
        MaxPagesSlider maxPagesSlider = new MaxPagesSlider(centerX - 130, startY + 72, 260, 20);
        // The slider saves on its own as it moves, so this screen needs no save step for it.
        maxPagesSlider.setTooltip(Tooltip.create(Component.translatable("options.gardenex.max_pages.tooltip")));
        this.addRenderableWidget(maxPagesSlider);

        // 添加“重置为默认设定”按钮
        Button resetConfigButton = Button.builder(
                Component.translatable("options.gardenex.reset"),
                button -> {
                    // A new screen is opened with the same parent because the existing widgets
                    // still show the old values.
                    GardeNexConfig.getInstance().resetToDefaults();
                    if (this.minecraft != null) {
                        this.minecraft.gui.setScreen(new GardeNexConfigScreen(parent));
                    }
                }
        ).bounds(centerX - 130, startY + 100, 260, 20).tooltip(Tooltip.create(Component.translatable("options.gardenex.reset.tooltip"))).build();
        this.addRenderableWidget(resetConfigButton);

        // 添加“完成”按钮
        Button doneButton = Button.builder(CommonComponents.GUI_DONE, button -> this.onClose())
                .bounds(centerX - 100, Math.min(this.height - 28, startY + 130), 200, 20).build();
        // The Done button stays 28 pixels above the bottom edge. At height 180 and startY 38,
        // min(152, 168) places it at 152.
        this.addRenderableWidget(doneButton);
    }

    @Override
    public void onClose() {
        // Without a client instance there is nowhere to return to, and closing does nothing.
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(parent);
        }
    }

    /**
     * Maps the slider's 0..1 value onto 21 steps: steps 0 to 19 mean 1 to 20 pages, and step 20
     * means unlimited, stored as 21.
     */
    private static class MaxPagesSlider extends AbstractSliderButton {
        public MaxPagesSlider(int x, int y, int width, int height) {
            // The start value must come from a static method, because it is needed as a
            // constructor argument before the object exists.
            super(x, y, width, height, Component.empty(), getInitialValue());
            // Called once here because the label starts out empty.
            this.updateMessage();
        }

        private static double getInitialValue() {
            int pages = GardeNexConfig.getInstance().maxPages;
            // Zero, negative and anything from 21 upward all put the slider at its end, so they
            // display as unlimited.
            if (pages >= 21 || pages <= 0 || pages == Integer.MAX_VALUE) {
                return 1.0D; // 设定为最大档号代表无限制
            }
            // For example, 5 pages gives 4 / 20 = 0.2.
            return (pages - 1) / 20.0D; // 归一化值位于 [0, 1]
        }

        @Override
        protected void updateMessage() {
            // Rounding snaps the slider to a step. A value of 0.2 gives step 4, shown as 5 pages.
            // A value of 0.97 gives 19.4, rounded to 19, shown as 20 pages. A value of 0.98 gives
            // 19.6, rounded to 20, shown as unlimited.
            double step = Math.round(this.value * 20.0D); // 划分 [0, 20] 整数区间，对应 1 至 21 页
            if (step >= 20.0D) {
                this.setMessage(Component.translatable("options.gardenex.max_pages", Component.translatable("options.gardenex.max_pages.infinite")));
            } else {
                this.setMessage(Component.translatable("options.gardenex.max_pages", (int) step + 1));
            }
        }

        @Override
        protected void applyValue() {
            // The step is rounded exactly as in updateMessage, so the stored value always matches
            // the label.
            double step = Math.round(this.value * 20.0D);
            if (step >= 20.0D) {
                // This writes 21, which getInitialValue maps back to the slider end when the
                // screen reopens.
                GardeNexConfig.getInstance().maxPages = 21; // 21 代表无限页
            } else {
                GardeNexConfig.getInstance().maxPages = (int) step + 1; // [1, 20] 范围内变化
            }
            // A save happens on every value change, so dragging the slider writes the config many
            // times.
            GardeNexConfig.getInstance().save();
        }
    }
}
